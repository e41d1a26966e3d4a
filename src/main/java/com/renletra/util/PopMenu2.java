/*
 * Shows a centered popup list. The constructor inflates a layout with a title, a left text button
 * and a ListView, backs the list with an inner adapter over itemList, and wraps the layout in a
 * PopupWindow. Callers fill itemList through addItems, refresh it with listViewChangerAdapter, set
 * a listener and call showAsDropDown. Choosing a row forwards the click to that listener and then
 * closes the popup.
 */
package com.renletra.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renletra.main.R;
import com.renletra.model.SelectItem;

import java.util.ArrayList;

/**
 * 自定义popupwindow
 * 
 */
public class PopMenu2 implements AdapterView.OnItemClickListener {
	/**
	 * The adapter reads this list. addItems refills it in place and the field is never reassigned,
	 * so the adapter keeps reading the same list object.
	 */
	private ArrayList<SelectItem> itemList;
	private AdapterView.OnItemClickListener listener;
	private PopAdapter adapter = null;
	private LayoutInflater inflater;
	private ListView listView;
	private TextView textview;
	private TextView textview1;
	private PopupWindow popupWindow;
	private Context context;
	private TextView textviewLeft;
	private RelativeLayout Relative_bar_left;
	private ImageView Image_leftimg;

	public PopMenu2(Context context) {
		this.context = context;
		itemList = new ArrayList<SelectItem>();
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.popmenu2, null);
		listView = (ListView) view.findViewById(R.id.listView);
		textview = (TextView) view.findViewById(R.id.textView_title);
		textview1 = (TextView) view.findViewById(R.id.textView_left);
		// The left text acts as a close button. It also resets the host window's alpha to fully
		// opaque, which needs the constructor's context to be an Activity; otherwise the cast
		// throws ClassCastException.
		textview1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				WindowManager.LayoutParams lp = ((Activity) context).getWindow()
						.getAttributes();
				lp.alpha = 1f;
				((Activity) context).getWindow().setAttributes(lp);
			}
		});
		adapter = new PopAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// 获取屏幕 宽、高用
		int width = wm.getDefaultDisplay().getWidth();
		int w=AppInfo.dip2px(context, width / 3 * 4);
		System.out.println("--------" + width + "``" + w);
		// The popup is a fixed 450 pixels wide, and its height wraps the list content.
		popupWindow = new PopupWindow(view, 450, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * The outer listener gets the original parent, view, position and id. With no listener set, a
	 * row click only closes the popup.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (listener != null) {
			listener.onItemClick(parent, view, position, id);
		}
		dismiss();
	}

	public void setPopTextTitle(String title) {
		textview.setText(title);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		this.listener = listener;
	}

	public void dismiss() {
		popupWindow.dismiss();
	}

	public void listViewChangerAdapter() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Replaces the current items with the contents of the given list. The list view shows them
	 * only after listViewChangerAdapter notifies the adapter.
	 */
	public void addItems(ArrayList<SelectItem> items) {
		if (itemList.size() != 0) {
			itemList.clear();
		}
		itemList.addAll(items);
	}

	public void showAsDropDown(View parent) {
		// Despite the name, the popup is centered in the window that holds parent rather than
		// anchored below it. Focus and outside touch are set after showing, so update() is needed
		// to apply them to the visible popup.
		popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
	}

	private final class PopAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return itemList.size();
		}

		@Override
		public Object getItem(int position) {
			return itemList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			SelectItem selectItem = itemList.get(position);
			// A new row is inflated only when no recycled view is given. The gray text color is
			// set once at that point, because recycled rows keep it.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.pomenu_item, null);
				holder = new ViewHolder();
				convertView.setTag(holder);
				holder.groupItem = (TextView) convertView
						.findViewById(R.id.textView);
				holder.groupItem.setTextColor(Color.parseColor("#727171"));
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.groupItem.setText(selectItem.getName());
			return convertView;
		}

		private final class ViewHolder {
			TextView groupItem;
		}
	}
}
