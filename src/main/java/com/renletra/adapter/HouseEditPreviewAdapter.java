/*
 * Pages through a fixed list of images, one page per image, in a ViewPager preview. Each page is
 * inflated when the pager asks for it, and its image is loaded either from the network as a
 * thumbnail or from disk, depending on where the image came from. The adapter also acts as the
 * loader's listener: when a load completes or fails, it removes the progress bar that sits beside
 * the image in the page layout. Stopping the load on destroyItem keeps late callbacks from
 * reaching pages that were already removed.
 */
package com.renletra.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.renletra.imageloader.CustomImageLoader;
import com.renletra.main.R;
import com.renletra.model.Image;

import java.util.ArrayList;
import java.util.HashMap;

public class HouseEditPreviewAdapter extends PagerAdapter
		implements ImageLoadingListener {

	private LayoutInflater inflater;
	private ArrayList<Image> data;
	private CustomImageLoader imageLoader;
	private HashMap<Integer, View> view_cache = new HashMap<Integer, View>();

	public HouseEditPreviewAdapter(Context context, ArrayList<Image> images) {
		super();
		inflater = LayoutInflater.from(context);
		// Keeps the caller's list, so getCount follows any change the caller makes to it.
		data = images;

		imageLoader = new CustomImageLoader(-1, 0, 0);
		// Registering this adapter means every load started by this loader reports back to the
		// callbacks below.
		imageLoader.setImageLoadListener(this);
	}

	@Override
	public int getCount() {
		return data.size();
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		Image image = data.get(position);

		RelativeLayout relativeLayout = (RelativeLayout) inflater
				.inflate(R.layout.i_house_edit_preview_item, null);
		((ViewPager) container).addView(relativeLayout, 0);

		// 绑定图片
		ImageView imageView = (ImageView) relativeLayout
				.findViewById(R.id.ImageView);

		// 1为网络图片
		if (image.getFrom() == 1) {
			// Images with from == 1 are fetched over the network, scaled to 330 by 190; all others
			// are read from disk by URI.
			imageLoader.loadWebThumbImage(image.getUri(), imageView, 330, 190);
		} else {
			imageLoader.loadDiscImage(image.getUri(), imageView);
		}

		// 保存view
		view_cache.put(position, relativeLayout);

		return relativeLayout;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page view itself is the key object returned from instantiateItem.
		return view == ((View) object);
	}
	
	@Override
	public void destroyItem(View container, int position, Object object) {
		// 停止加载图片
		View pager = (View) object;
		ImageView imageView = (ImageView) pager
				.findViewById(R.id.ImageView);
		// Cancels any load still running for this page before it is detached.
		imageLoader.stopLoading(imageView);

		((ViewPager) container).removeView((View) object);
		view_cache.remove(position);
	}
	
	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the ViewPager destroy and rebuild every page on
		// notifyDataSetChanged, so pages never show stale images.
		return POSITION_NONE;
	}
	
	@Override
	public void onLoadingStarted(String imageUri, View view) {
		// 加载中的动画-待完成
	}
	
	@Override
	public void onLoadingFailed(String imageUri, View view,
			FailReason failReason) {
		// 加载失败后的显示-待完成
		// 移除加载中的进度条
		removeProgressBarByChild(view);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view,
			Bitmap loadedImage) {
		// 移除加载中的进度条
		removeProgressBarByChild(view);
	}
	
	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}
	
	/**
	 * The callback passes the ImageView; its parent must be the page's RelativeLayout, which holds
	 * the progress bar as a sibling.
	 */
	private void removeProgressBarByChild(View child) {
		// 从图片的父布局中移除进度条
		RelativeLayout parentView_parent = (RelativeLayout) child.getParent();
		View ProgressBar_view = parentView_parent
				.findViewById(R.id.ProgressBar);
		parentView_parent.removeView(ProgressBar_view);
	}

}
