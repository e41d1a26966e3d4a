/*
 * Adds nothing to ImageViewPagerAdapter and only passes the context and image list on to its
 * constructor.
 */
package com.renletra.adapter;

import android.content.Context;

import com.renletra.model.Image;

import java.util.ArrayList;

/**
 * 图片库详情的ViewPager适配器：每页一张大图，即ImageViewPagerAdapter
 */
public class ImageLibraryPagerAdapter extends ImageViewPagerAdapter {

	public ImageLibraryPagerAdapter(Context context, ArrayList<Image> list) {
		super(context, list);
	}
}
