/*
 * Holds the chosen images in order and shows their thumbnails, each with a delete button. A tap
 * only reports the row's position to OnThumbDeleteListener, and the listener decides what to
 * remove, for example through remove(int). The id, URI and thumbnail-URI lists are built from the
 * current order each time they are requested.
 */
package com.renletra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.renletra.imageloader.CustomImageLoader;
import com.renletra.listener.MarkOnClickListener;
import com.renletra.listener.OnThumbDeleteListener;
import com.renletra.main.R;
import com.renletra.model.Image;
import com.renletra.widget.IdButton;

import java.util.ArrayList;

/**
 * 已选图片的缩略图适配器：每张带删除按钮，点击时回调OnThumbDeleteListener
 */
public class ThumbImageLibChosedAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<Image> data = new ArrayList<Image>();
	private CustomImageLoader imageLoader;
	private OnThumbDeleteListener mOnThumbDeleteListener;

	public ThumbImageLibChosedAdapter(Context context, OnThumbDeleteListener listener) {
		this.inflater = LayoutInflater.from(context);
		this.imageLoader = new CustomImageLoader();
		this.mOnThumbDeleteListener = listener;
	}

	public void add(Image image) {
		// Appends even if an image with the same id is already present, and isExist lets callers
		// check first.
		data.add(image);
		notifyDataSetChanged();
	}

	/** 删除与image同Id的图片 */
	public void remove(Image image) {
		// Removes only the first image whose id matches, and does nothing if none does. Ids are
		// compared with equals, so each stored image needs a non-null id.
		for (int i = 0; i < data.size(); i++) {
			if (data.get(i).getId().equals(image.getId())) {
				remove(i);
				return;
			}
		}
	}

	public void remove(int position) {
		// The index must be in range, or ArrayList.remove throws.
		data.remove(position);
		notifyDataSetChanged();
	}

	public boolean isExist(String imageId) {
		for (Image image : data) {
			if (image.getId().equals(imageId)) {
				return true;
			}
		}
		return false;
	}

	public ArrayList<String> getIds() {
		// A new list is returned on each call, so changing it does not change the adapter.
		ArrayList<String> list = new ArrayList<String>();
		for (Image image : data) {
			list.add(image.getId());
		}
		return list;
	}

	public ArrayList<String> getUris() {
		ArrayList<String> list = new ArrayList<String>();
		for (Image image : data) {
			list.add(image.getUri());
		}
		return list;
	}

	public ArrayList<String> getThumbUris() {
		ArrayList<String> list = new ArrayList<String>();
		for (Image image : data) {
			list.add(image.getThumbUri());
		}
		return list;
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
			convertView = inflater.inflate(R.layout.i_thumbiamge_small_item, parent, false);
			((IdButton) convertView.findViewById(R.id.Button)).setOnClickListener(new MarkOnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnThumbDeleteListener != null) {
						mOnThumbDeleteListener.onThumbDelete((Integer) getMark());
					}
				}
			});
		}
		((IdButton) convertView.findViewById(R.id.Button)).setMarkId(position);
		imageLoader.loadWebImage(data.get(position).getThumbUri(), (ImageView) convertView.findViewById(R.id.ImageView));
		return convertView;
	}
}
