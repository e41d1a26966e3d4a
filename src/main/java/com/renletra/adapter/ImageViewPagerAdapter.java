/*
 * Supplies ViewPager pages that each show one image loaded from its uri with CustomImageLoader.
 * instantiateItem inflates a page, adds it to the pager, starts the load and records the page by
 * position. destroyItem reverses this: it stops the load, removes the page and its cache entry,
 * and evicts the image from the loader's memory cache. The image list is held by reference from
 * the constructor, so it must still contain a position when that page is destroyed.
 */
package com.renletra.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renletra.imageloader.CustomImageLoader;
import com.renletra.main.R;
import com.renletra.model.Image;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * ViewPager圖片切換界面 PagerAdapter(ViewPager页卡视图)
 */
public class ImageViewPagerAdapter extends PagerAdapter {
	@SuppressLint("UseSparseArrays")
	private HashMap<Integer, View> view_cache = new HashMap<Integer, View>();
	private ArrayList<Image> imgList;
	private LayoutInflater inflater;
	private CustomImageLoader mCustomImageLoader;
	

	public ImageViewPagerAdapter(Context context, ArrayList<Image> list) {
		this.inflater = LayoutInflater.from(context);
		this.imgList = list;
		mCustomImageLoader = new CustomImageLoader();
	}

	@Override
	public int getCount() {
		return imgList.size();
	}



	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// The object returned by instantiateItem is the page view itself, so an identity check
		// matches a page to its view.
		return arg0 == ((View) arg1);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		ImageView imageview = (ImageView) (((View) object)
				.findViewById(R.id.tk_detail_imge_id));
		mCustomImageLoader.stopLoading(imageview);
		((ViewPager) container).removeView(((View) object));
		view_cache.remove(position);
		// Evicts the image url from the memory cache once its page leaves the pager; coming back
		// to the page calls loadWebImage again.
		mCustomImageLoader.removeForMemoryCacheByHttpUrl(imgList.get(position).getUri());
	}

	@Override
	public int getItemPosition(Object object) {
		// Reporting every page as gone makes the pager destroy and rebuild all pages whenever
		// notifyDataSetChanged is called.
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = inflater.inflate(R.layout.i_imageviewpager_item, null);
		ImageView imageview = (ImageView) view.findViewById(R.id.tk_detail_imge_id);
		((ViewPager) container).addView(view);
		mCustomImageLoader.loadWebImage(imgList.get(position).getUri(), imageview);
		view_cache.put(position, view);
		return view;
	}
}
