/*
 * Feeds Client records into an Android list view, one inflated row per record, with rows reused
 * through a holder stored as the view's tag. setData swaps in the caller's list, add appends to
 * whatever list is current and clear empties it, and each then asks the list view to redraw. Each
 * row shows name, intent and phone, a group label only when the group value is 1, and a comment
 * block only when there is comment text.
 */
package com.renletra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renletra.main.R;
import com.renletra.model.Client;

import java.util.ArrayList;

public class CustomListAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * Starts empty; after setData it is the caller's own list object, so add and clear change that
	 * list too.
	 */
	private ArrayList<Client> CustomList;
	private CustomHolder customHolder;

	public CustomListAdapter(Context context) {
		this.mContext = context;
		inflater = LayoutInflater.from(context);
		CustomList = new ArrayList<Client>();
	}

	public void setData(ArrayList<Client> data) {
		System.out.println("这里调用setData");
		this.CustomList = data;
		notifyDataSetChanged();
	}

	public void add(ArrayList<Client> appendData) {
		System.out.println("这里调用add");
		this.CustomList.addAll(appendData);
		notifyDataSetChanged();

	}

	public void clear() {
		this.CustomList.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return CustomList.size();
	}

	@Override
	public Client getItem(int position) {
		return CustomList.get(position);
	}

	/**
	 * The row id is the client's cid, so rows are identified by record rather than by position.
	 */
	@Override
	public long getItemId(int position) {
		return CustomList.get(position).getCid();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Client item = CustomList.get(position);
		// Child views are found once per inflated row and cached in the tag, so recycled rows skip
		// the lookups.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.i_customlist_listview_item, null);
			customHolder = new CustomHolder();
			customHolder.name = (TextView) convertView.findViewById(R.id.txt_custom_name);
			customHolder.intent = (TextView) convertView.findViewById(R.id.txt_custom_intent);
			customHolder.phone = (TextView) convertView.findViewById(R.id.txt_custom_phone);
			customHolder.comment = (TextView) convertView.findViewById(R.id.txt_custom_comment);
			customHolder.group = (TextView) convertView.findViewById(R.id.txt_custom_group);
			customHolder.layout_comment = (RelativeLayout) convertView.findViewById(R.id.layout_comment);
			customHolder.blank = convertView.findViewById(R.id.Blank);
			convertView.setTag(customHolder);
		} else {
			customHolder = (CustomHolder) convertView.getTag();
		}
		// Both branches set both views, so a recycled row never keeps the visibility it had for
		// the client it showed before.
		if (item.getGroup() == 1) {
			customHolder.group.setVisibility(View.VISIBLE);
			customHolder.blank.setVisibility(View.GONE);
		} else {
			customHolder.group.setVisibility(View.GONE);
			customHolder.blank.setVisibility(View.VISIBLE);
		}
		customHolder.name.setText(item.getName());
		customHolder.intent.setText(item.getIntent());
		customHolder.phone.setText(item.getPhone());

		// A comment equal to the text "null" counts as no comment, like the empty string; the
		// comment text is only set when the block is shown.
		if (item.getComment().equals("null") || item.getComment().equals("")) {
			customHolder.layout_comment.setVisibility(View.GONE);
		} else {
			customHolder.layout_comment.setVisibility(View.VISIBLE);
			customHolder.comment.setText(item.getComment());
		}
		return convertView;
	}

	private class CustomHolder {
		public TextView name;
		public TextView intent;
		public TextView phone;
		public TextView comment;
		public TextView group;
		public RelativeLayout layout_comment;
		public View blank;
	}

}
