/*
 * Lists SelectItem names one per row in the common popup item layout, with no selection state. The
 * adapter reads the list it was given, so changes to that list show after notifyDataSetChanged.
 */
package com.renletra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renletra.main.R;
import com.renletra.model.SelectItem;

import java.util.ArrayList;

/**
 * 区域筛选右侧（路段）列表的适配器，每行显示SelectItem的名称
 */
public class PopupRoadListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<SelectItem> list;

	public PopupRoadListAdapter(Context context, ArrayList<SelectItem> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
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
			convertView = inflater.inflate(R.layout.i_popup_list_common_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.TextView)).setText(list.get(position).getName());
		return convertView;
	}
}
