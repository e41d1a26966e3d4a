/*
 * Backs a drop-down list with items of any type, showing String.valueOf of each item as its row
 * text. Owners replace the whole list through refreshData, and IOnItemSelectListener reports a
 * chosen row by its position.
 */
package com.renletra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renletra.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉选择窗口（widget.SpinerPopWindow）的列表适配器，每行显示一项的toString()
 */
public abstract class AbstractSpinerAdapter<T> extends BaseAdapter {

	/** 选中某一项的回调，pos为该项在列表中的位置 */
	public interface IOnItemSelectListener {
		void onItemClick(int pos);
	}

	private LayoutInflater mInflater;
	private List<T> mObjects = new ArrayList<T>();

	public AbstractSpinerAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	public void refreshData(List<T> objects) {
		// The given list is kept, not copied. It must not be null, since getCount calls size on
		// it.
		mObjects = objects;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mObjects.size();
	}

	@Override
	public T getItem(int pos) {
		return mObjects.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.c_spiner_item_layout, parent, false);
		}
		((TextView) convertView.findViewById(R.id.textView)).setText(String.valueOf(getItem(pos)));
		return convertView;
	}
}
