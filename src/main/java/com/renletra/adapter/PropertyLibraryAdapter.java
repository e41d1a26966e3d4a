/*
 * Fills a grid of Image2 items. Each cell loads the image at getPath into its ImageView through
 * this adapter's own CustomImageLoader, shows getMessage1 as the title and shows getMessage2 in
 * parentheses. Rows are recycled, so every field is set again on each bind.
 */
package com.renletra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renletra.imageloader.CustomImageLoader;
import com.renletra.main.R;
import com.renletra.model.Image2;

import java.util.ArrayList;

/**
 * 楼盘图库（实景图、户型图）的格子适配器：封面图、名称和图片数量
 */
public class PropertyLibraryAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<Image2> list;
	private CustomImageLoader imageLoader;

	public PropertyLibraryAdapter(Context context, ArrayList<Image2> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		// One loader instance serves every cell of this adapter.
		this.imageLoader = new CustomImageLoader();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Image2 getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.i_property_image_library_item, parent, false);
		}
		Image2 image = list.get(position);
		imageLoader.loadWebImage(image.getPath(), (ImageView) convertView.findViewById(R.id.ImageView));
		((TextView) convertView.findViewById(R.id.TextView_title)).setText(image.getMessage1());
		((TextView) convertView.findViewById(R.id.TextView_content)).setText("(" + image.getMessage2() + ")");
		return convertView;
	}
}
