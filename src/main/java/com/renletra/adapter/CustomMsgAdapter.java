/*
 * Shows a list of customer messages, each row with sender name, time, an avatar loaded from the
 * web, message text, an optional content block and the current reply. A reply button on each row
 * opens a bottom popup with a text box prefilled with the existing answer. Submitting passes the
 * row position, answer id, message id and text to the OnSendMsgListener given at construction.
 * setData, add and clear change the backing list and redraw, and rows are recycled through a
 * holder kept in the view tag.
 */
package com.renletra.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renletra.imageloader.CustomImageLoader;
import com.renletra.listener.OnSendMsgListener;
import com.renletra.main.R;
import com.renletra.model.CusMessage;

import java.util.ArrayList;

public class CustomMsgAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater inflater;
	private ArrayList<CusMessage> CustomMsgList;
	private CustomMsgHolder customMsgHolder;
	private CustomImageLoader imageloader;
	/**
	 * May be null; the submit button then does nothing.
	 */
	private OnSendMsgListener mOnSendMsgListener;

	public CustomMsgAdapter(Context context, OnSendMsgListener onSendMsgListener) {
		this.mContext = context;
		inflater = LayoutInflater.from(context);
		CustomMsgList = new ArrayList<CusMessage>();
		imageloader = new CustomImageLoader();
		mOnSendMsgListener = onSendMsgListener;
	}

	public void setData(ArrayList<CusMessage> data) {
		this.CustomMsgList = data;
		System.out.println("adapter" + CustomMsgList.toString());

		notifyDataSetChanged();
	}

	public void add(ArrayList<CusMessage> appendData) {
		this.CustomMsgList.addAll(appendData);
		notifyDataSetChanged();

	}

	public void clear() {
		this.CustomMsgList.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return CustomMsgList.size();
	}

	@Override
	public Object getItem(int position) {
		return CustomMsgList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return CustomMsgList.get(position).getMid();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		CusMessage item = CustomMsgList.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.i_custommsg_listview_item, null);
			customMsgHolder = new CustomMsgHolder();
			customMsgHolder.name = (TextView) convertView.findViewById(R.id.txt_custommsg_name);
			customMsgHolder.avater = (ImageView) convertView.findViewById(R.id.img_info_pic);
			customMsgHolder.time = (TextView) convertView.findViewById(R.id.txt_custommsg_time);
			customMsgHolder.msg = (TextView) convertView.findViewById(R.id.txt_custommsg_msg);
			customMsgHolder.answer = (TextView) convertView.findViewById(R.id.txt_custommsg_answer);
			customMsgHolder.btn_answer = (TextView) convertView.findViewById(R.id.btn_custommsg_answer);
			customMsgHolder.layout_answer = (RelativeLayout) convertView.findViewById(R.id.layout_answer);
			customMsgHolder.layout_content = (RelativeLayout) convertView.findViewById(R.id.layout_content);
			customMsgHolder.content = (TextView) convertView.findViewById(R.id.txt_custommsg_content);
			convertView.setTag(customMsgHolder);
		} else {
			customMsgHolder = (CustomMsgHolder) convertView.getTag();
		}

		customMsgHolder.name.setText(item.getName());
		customMsgHolder.time.setText(item.getTime());
		imageloader.loadWebImage(item.getAvater(), customMsgHolder.avater);
		customMsgHolder.msg.setText(item.getMsg());
		// A new listener is attached on every bind, so a recycled row's button refers to the
		// message and position it currently shows.
		customMsgHolder.btn_answer.setOnClickListener(new popWinListener(convertView, item, position));
		// An empty answer hides the reply block and labels the button 回复 (reply); any other answer
		// is shown after the 我的回复 prefix and the button reads 编辑 (edit).
		if (!"".equals(item.getAnswer())) {
			customMsgHolder.layout_answer.setVisibility(View.VISIBLE);
			customMsgHolder.answer.setText("我的回复：" + item.getAnswer());
			customMsgHolder.btn_answer.setText("编辑");
		} else {
			customMsgHolder.layout_answer.setVisibility(View.GONE);
			customMsgHolder.btn_answer.setText("回复");
		}

		// Only the exact text "null" hides the content block; an empty string still shows it,
		// unlike the answer check above.
		if (!"null".equals(item.getContent())) {
			customMsgHolder.layout_content.setVisibility(View.VISIBLE);
			customMsgHolder.content.setText(item.getContent());
		} else {
			customMsgHolder.layout_content.setVisibility(View.GONE);
		}

		return convertView;
	}

	private class CustomMsgHolder {
		public TextView name;
		public TextView time;
		public TextView msg;
		public TextView answer;
		public TextView content;
		public TextView btn_answer;
		public RelativeLayout layout_answer;
		public RelativeLayout layout_content;
		public ImageView avater;
	}

	class popWinListener implements android.view.View.OnClickListener {

		private CusMessage message;
		private View convertView;
		private int position;

		private EditText edt;
		/**
		 * Created on the first click and reused for later clicks on the same listener; its content
		 * view is replaced on each click.
		 */
		private PopupWindow popupAQ;

		public popWinListener(View convertView, CusMessage msg, int pos) {
			this.message = msg;
			this.convertView = convertView;
			this.position = pos;
		}

		@Override
		public void onClick(View v) {

			// A fresh layout on each click, so the text box always starts from the message's
			// stored answer rather than from earlier typing.
			final LinearLayout view = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.i_zcustommsg_popwin_layout, null);

			if (popupAQ == null) {
				popupAQ = new PopupWindow(mContext);
				popupAQ.setBackgroundDrawable(new BitmapDrawable());
				popupAQ.setTouchable(true);
				popupAQ.setOutsideTouchable(false);
				popupAQ.setFocusable(true);
				popupAQ.setSoftInputMode(LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

				popupAQ.setWidth(LayoutParams.WRAP_CONTENT);
				popupAQ.setHeight(LayoutParams.WRAP_CONTENT);

				popupAQ.setAnimationStyle(R.style.more_popup_style);

			}
			popupAQ.setContentView(view);

			edt = (EditText) view.findViewById(R.id.edt_custommsg_aq);

			edt.setText(message.getAnswer());

			view.findViewById(R.id.layout_submit).setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Empty text is still reported, with the flag false, and leaves the popup
					// open; non-empty text is reported with true and then the popup closes.
					if (mOnSendMsgListener != null) {

						if (edt.getText().toString().length() == 0) {// 无内容提交

							mOnSendMsgListener.onSendMsg(position, message.getAnswerId(), message.getMid(), edt.getText().toString(), false);
						} else {
							mOnSendMsgListener.onSendMsg(position, message.getAnswerId(), message.getMid(), edt.getText().toString(), true);// 有内容提交
							popupAQ.dismiss();
						}
					}
				}
			});

			// The row view only supplies the window; the popup sits at the bottom of it with zero
			// offset.
			popupAQ.showAtLocation(convertView, Gravity.BOTTOM, 0, 0);
			popupAQ.update();

		}

	}

}
