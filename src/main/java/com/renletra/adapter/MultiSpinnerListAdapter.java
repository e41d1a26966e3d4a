/*
 * Backs a single-choice list of SelectItem rows and remembers the index of the chosen row. Each
 * row shows the item's name, plus an image that is visible only on the chosen row. setData and
 * setChosed both call notifyDataSetChanged, so the list redraws with the new rows or the new
 * marker.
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

public class MultiSpinnerListAdapter extends BaseAdapter {

	private ArrayList<SelectItem> data;
	private LayoutInflater inflater;
	/**
	 * Index into data of the chosen row; nothing here checks it against the list size.
	 */
	private int chosed;

	public MultiSpinnerListAdapter(Context context,
			ArrayList<SelectItem> selectItems, int chosed) {
		this.inflater = LayoutInflater.from(context);
		// A null list becomes an empty one so that getCount and getChoseItem can call data.size()
		// without a check.
		if (selectItems == null) {
			data = new ArrayList<SelectItem>();
		} else {
			data = selectItems;
		}
		this.chosed = chosed;
	}

	public void setData(ArrayList<SelectItem> selectItems) {
		if (selectItems == null) {
			data = new ArrayList<SelectItem>();
		} else {
			data = selectItems;
		}
		notifyDataSetChanged();
	}

	public void setChosed(int chosed) {
		this.chosed = chosed;
		notifyDataSetChanged();
	}

	public int getChosed() {
		return chosed;
	}

	/**
	 * Returns null instead of throwing when chosed is at or past the end, e.g. chosed 3 with only
	 * 3 rows.
	 */
	public SelectItem getChoseItem() {
		return chosed < data.size() ? data.get(chosed) : null;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public SelectItem getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses the recycled row when one is given. No holder is kept, so both views are looked
		// up by id on every call.
		View itemView = convertView;
		SelectItem item = getItem(position);
		if (itemView == null) {
			itemView = inflater.inflate(R.layout.i_single_spinner_item, null);
		}
		TextView tv = (TextView) itemView.findViewById(R.id.TextView);
		tv.setText(item.getName());

		if (this.chosed == position) {
			itemView.findViewById(R.id.ImageView).setVisibility(View.VISIBLE);
		} else {
			itemView.findViewById(R.id.ImageView).setVisibility(View.GONE);
		}

		return itemView;
	}

}
