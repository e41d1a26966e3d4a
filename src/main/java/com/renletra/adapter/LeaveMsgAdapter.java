/*
 * Binds a list of LeaveMesg records to list rows. Each row shows the asker's photo, name, the date
 * part of the creation time and the question, plus either the saved answer with a "编辑" button or a
 * "回复" button with the answer area hidden. Rows are recycled through a Holder kept in the view's
 * tag. Button clicks go to the listener set through setListener, carrying the row position.
 */
package com.renletra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renletra.imageloader.CustomImageLoader;
import com.renletra.listener.EditeLeavaOnClickListener;
import com.renletra.main.R;
import com.renletra.model.LeaveMesg;

import java.util.ArrayList;

public class LeaveMsgAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private CustomImageLoader imageLoader;
	private ArrayList<LeaveMesg> mListMsg;
	/**
	 * Stays null until setListener is called; clicks made before that are ignored.
	 */
	EditeLeavaOnClickListener edlistener;

	public void setListener(EditeLeavaOnClickListener mListener) {
		edlistener = mListener;
	}

	public LeaveMsgAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		imageLoader = new CustomImageLoader();
		mListMsg = new ArrayList<LeaveMesg>();
	}

	public void setLeaveMsg(ArrayList<LeaveMesg> mlistmsg) {
		// Keeps the caller's list reference rather than a copy, so later changes to that list show
		// up in getCount and getView; a null list would make getCount throw.
		this.mListMsg = mlistmsg;
	}

	@Override
	public int getCount() {
		return mListMsg.size();
	}

	@Override
	public Object getItem(int position) {
		return mListMsg.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final int indext = position;
		final LeaveMesg leamsg = mListMsg.get(position);
		Holder holder;
		// A null convertView means a new row: inflate it, look up its children once into a Holder
		// and store that as the tag. A recycled row reuses its Holder. Because rows are reused,
		// every call must reset the text, visibility and listener below.
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater
					.inflate(R.layout.i_levemsg_listview_item, null);
			holder.imagmsg = (ImageView) convertView
					.findViewById(R.id.msg_img_id);
			holder.name = (TextView) convertView
					.findViewById(R.id.msg_username_id);
			holder.date = (TextView) convertView.findViewById(R.id.msg_date_id);
			holder.repay = (Button) convertView.findViewById(R.id.mgsm_reply_id);
			holder.qust = (TextView) convertView
					.findViewById(R.id.msg_quest_id);
			holder.answer = (TextView) convertView
					.findViewById(R.id.msg_ans_id);
			holder.repLiner = convertView.findViewById(R.id.msg_repLiner_id);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		imageLoader.loadWebImage(leamsg.getPhoto(), holder.imagmsg);
		holder.name.setText(leamsg.getUsername());
		// Keeps only the text before the first space, so a value "x y" is shown as "[x]"; a value
		// with no space is shown whole.
		String[] date = leamsg.getCreate_date().split(" ");
		holder.date.setText("[" + date[0] + "]");
		// Both branches set the button label and answer visibility so a recycled row never keeps
		// the previous item's state; getA_content must not be null.
		if (!leamsg.getA_content().equals("")) {
			holder.repay.setText("编辑");
			holder.repLiner.setVisibility(View.VISIBLE);
			holder.answer.setText(leamsg.getA_content());
		} else {
			holder.repay.setText("回复");
			holder.repLiner.setVisibility(View.GONE);
		}
		// A new listener is attached on each bind so a recycled button reports the current row's
		// position, not the one it was first built for.
		holder.repay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (edlistener != null) {
					edlistener.EditLeavaChangeListener(indext);
				}
			}
		});
		holder.qust.setText(leamsg.getQ_content());
		return convertView;
	}

	/**
	 * Caches the row's child views so findViewById runs only when a row is inflated.
	 */
	private class Holder {
		public ImageView imagmsg;
		public TextView name;
		public TextView date;
		public TextView qust;
		public TextView answer;
		public Button repay;
		public View repLiner;
	}
}
