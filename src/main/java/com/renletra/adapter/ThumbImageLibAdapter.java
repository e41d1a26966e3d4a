/*
 * Shows image thumbnails from getThumbUri in a grid, loading each one through a single
 * CustomImageLoader. The data list can be replaced, added to page by page, or cleared.
 */
package com.renletra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.renletra.imageloader.CustomImageLoader;
import com.renletra.main.R;
import com.renletra.model.Image;

import java.util.ArrayList;

/**
 * 图片库缩略图格子的适配器，分页追加
 */
public class ThumbImageLibAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<Image> data = new ArrayList<Image>();
	private CustomImageLoader imageLoader;

	public ThumbImageLibAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		this.imageLoader = new CustomImageLoader();
	}

	public void setData(ArrayList<Image> data) {
		// The caller's list is kept, not copied, so later add and clear calls act on that same
		// list.
		this.data = data;
		notifyDataSetChanged();
	}

	/** 追加一页 */
	public void add(ArrayList<Image> list) {
		// Appends without notifying, so the grid shows the new page only after
		// notifyDataSetChanged is called.
		data.addAll(list);
	}

	public void clear() {
		data.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Image getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.i_thumbimage_item, parent, false);
		}
		// Each bind loads the image again, so a recycled cell is pointed at its new thumbnail.
		imageLoader.loadWebImage(data.get(position).getThumbUri(), (ImageView) convertView.findViewById(R.id.ImageView));
		return convertView;
	}
}
