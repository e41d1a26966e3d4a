/*
 * Shows group-buy entries in a list whose rows switch between two modes set by setFlag: list mode
 * offers delete and detail controls, and the other mode shows an on or off switch. getView reuses
 * rows through a holder kept in the row tag and attaches new click listeners on every bind, each
 * capturing the row's position. Delete and switch clicks go to the caller's OnThumbDeleteListener
 * callbacks with that position. Detail clicks start ZGroupBuyDetailActivity for a result.
 */
package com.renletra.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renletra.activity.ZGroupBuyDetailActivity;
import com.renletra.listener.OnThumbDeleteListener;
import com.renletra.main.R;
import com.renletra.model.GroupBuy;

import java.util.ArrayList;

public class GroupBuyListAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater inflater;
	private ArrayList<GroupBuy> GroupBuyList;
	private GroupBuyHolder groupbuyHolder;
	private OnThumbDeleteListener deleteListener;
	private OnThumbDeleteListener switcherListener;
	private OnThumbDeleteListener detailListener;
	private boolean isList;

	public GroupBuyListAdapter(Context context,
			OnThumbDeleteListener listener, OnThumbDeleteListener listener2,OnThumbDeleteListener listener3) {
		mContext = context;
		inflater = LayoutInflater.from(mContext);
		GroupBuyList = new ArrayList<GroupBuy>();
		deleteListener = listener;
		switcherListener = listener2;
		detailListener =listener3;
	}

	public void setData(ArrayList<GroupBuy> data) {
		// Keeps the caller's list itself, so later add and clear calls change that same list.
		GroupBuyList = data;
		notifyDataSetChanged();
	}
	public void setFlag(boolean flag){
		// Calls no notifyDataSetChanged, so the new mode appears only on rows bound afterwards.
		isList= flag;
	}
	public void add(ArrayList<GroupBuy> appendData) {
		GroupBuyList.addAll(appendData);
		notifyDataSetChanged();
	}

	public void clear() {
		GroupBuyList.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return GroupBuyList.size();
	}

	@Override
	public GroupBuy getItem(int position) {
		return GroupBuyList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the record's gid.
		return GroupBuyList.get(position).getGid();
	}

	/**
	 * Starts the detail screen for a result with request code 12, passing the record, type 12 and
	 * the position. The cast requires mContext to be an Activity, or the click throws
	 * ClassCastException.
	 */
	class detailButtonListener implements View.OnClickListener{
		private int pos;
		private GroupBuy group;
		public detailButtonListener(int position,GroupBuy gb) {
			pos = position;
			group = gb;
		}
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(mContext, ZGroupBuyDetailActivity.class);
			intent.putExtra("groupbuy",group);
			intent.putExtra("type", 12);
			intent.putExtra("position", pos);
			((Activity)mContext).startActivityForResult(intent, 12);
		}
		
	}
	/**
	 * The position is captured at bind time, and getView replaces this listener on every bind, so
	 * it matches the row's current item.
	 */
	class deleteButtonListener implements View.OnClickListener {
		private int pos;

		public deleteButtonListener(int position) {
			pos = position;
		}

		@Override
		public void onClick(View v) {
			// With no callback supplied, the click does nothing.
			if (deleteListener != null) {
				deleteListener.onThumbDelete(pos);
			}
		}
	}

	class switchButtonListener implements View.OnClickListener {
		private int pos;

		public switchButtonListener(int postion) {
			pos = postion;
		}

		@Override
		public void onClick(View v) {
			// Reuses the onThumbDelete callback shape, but on the switch listener, so the caller
			// tells the two apart by which listener it passed.
			if(switcherListener != null){
				switcherListener.onThumbDelete(pos);
			}
		}

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GroupBuy item = GroupBuyList.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.i_zgroupbuy_listview_item,
					null);
			groupbuyHolder = new GroupBuyHolder();
			groupbuyHolder.title = (TextView) convertView
					.findViewById(R.id.txt_groupbuy_title);
			groupbuyHolder.count = (TextView) convertView
					.findViewById(R.id.txt_groupbuy_count);
			groupbuyHolder.endtime = (TextView) convertView
					.findViewById(R.id.txt_groupbuy_time);
			groupbuyHolder.delete = (RelativeLayout) convertView
					.findViewById(R.id.layout_groupbuy_left1);
			groupbuyHolder.deleteButton = (ImageView) convertView
					.findViewById(R.id.img_groupbuy_delete);
			groupbuyHolder.switcher = (RelativeLayout) convertView
					.findViewById(R.id.layout_switch);
			groupbuyHolder.switchoff = (ImageView) convertView
					.findViewById(R.id.button_switch_off);
			groupbuyHolder.switchon = (ImageView) convertView
					.findViewById(R.id.button_switch_on);
			groupbuyHolder.detail=(RelativeLayout) convertView.findViewById(R.id.layout_groupbuy_right);
			groupbuyHolder.detailButton=(ImageView) convertView.findViewById(R.id.img_groupbuy_detail);
			convertView.setTag(groupbuyHolder);
		} else {
			groupbuyHolder = (GroupBuyHolder) convertView.getTag();
		}

		groupbuyHolder.title.setText(item.getTitle());
		groupbuyHolder.count.setText("报名人数：" + item.getCount() + "人");
		groupbuyHolder.endtime.setText("截至"+item.getEndtime());

		groupbuyHolder.delete.setOnClickListener(new deleteButtonListener(
				position));
		groupbuyHolder.switcher.setOnClickListener(new switchButtonListener(
				position));
		groupbuyHolder.detail.setOnClickListener(new detailButtonListener(
				position,item));
	
		// List mode shows the delete and detail areas and hides the switch, and the other mode
		// does the reverse. Every bind sets all three, so recycled rows never keep the old mode.
		if(isList)
		{
		 groupbuyHolder.delete.setVisibility(View.VISIBLE);
		 groupbuyHolder.switcher.setVisibility(View.GONE);
		 groupbuyHolder.detail.setVisibility(View.VISIBLE);
		} else
		{
			groupbuyHolder.delete.setVisibility(View.GONE);
			 groupbuyHolder.switcher.setVisibility(View.VISIBLE);
			 groupbuyHolder.detail.setVisibility(View.GONE);
		}
		
		// A tag of 1 shows the on image, 0 shows the off image, and any other value hides both.
		if (item.getTag() == 1) {
			groupbuyHolder.switchon.setVisibility(View.VISIBLE);
			groupbuyHolder.switchoff.setVisibility(View.GONE);
		} else if (item.getTag() == 0) {
			groupbuyHolder.switchon.setVisibility(View.GONE);
			groupbuyHolder.switchoff.setVisibility(View.VISIBLE);
		} else {
			groupbuyHolder.switchon.setVisibility(View.GONE);
			groupbuyHolder.switchoff.setVisibility(View.GONE);
		}
		return convertView;
	}

	private class GroupBuyHolder {
		public TextView title;
		public TextView count;
		public TextView endtime;
		public RelativeLayout delete;
		public RelativeLayout switcher;
		public RelativeLayout detail;
		public ImageView deleteButton;
		public ImageView switchon;
		public ImageView switchoff;
		public ImageView detailButton;
	}
}
