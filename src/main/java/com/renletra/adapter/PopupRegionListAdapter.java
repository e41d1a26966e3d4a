/*
 * Lists SelectItem names one per row. The row at selectedPosition is painted white and every other
 * row opaque light gray.
 */
package com.renletra.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renletra.main.R;
import com.renletra.model.SelectItem;

import java.util.ArrayList;

/**
 * 区域筛选左侧（区域）列表的适配器，每行显示SelectItem的名称，选中的一行高亮
 */
public class PopupRegionListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<SelectItem> list;
	/**
	 * -1 matches no row, so nothing is highlighted until a position is set.
	 */
	private int selectedPosition = -1;

	public PopupRegionListAdapter(Context context, ArrayList<SelectItem> list) {
		this.inflater = LayoutInflater.from(context);
		// The caller's list is kept, not copied, so changes to it show once the adapter is
		// notified.
		this.list = list;
	}

	public void setSelectedPosition(int position) {
		// This only stores the index, so rows repaint after the owner calls notifyDataSetChanged.
		selectedPosition = position;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.i_popup_list_region_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.TextView)).setText(list.get(position).getName());
		// The background is set on every bind, not only on inflate, because a recycled row could
		// otherwise keep the white of the row it last showed.
		convertView.setBackgroundColor(position == selectedPosition ? Color.WHITE : 0xffeeeeee);
		return convertView;
	}
}
