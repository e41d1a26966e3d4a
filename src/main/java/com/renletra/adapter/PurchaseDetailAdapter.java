/*
 * Pages through Image2 items, inflating one page per position with an image view and a progress
 * bar. A single loading listener on the adapter's CustomImageLoader hides the progress bar of
 * whichever page's image has finished, whether the load succeeded or failed. destroyItem hands the
 * page's image view to stopLoading before removing the page.
 */
package com.renletra.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.renletra.imageloader.CustomImageLoader;
import com.renletra.main.R;
import com.renletra.model.Image2;

import java.util.ArrayList;

/**
 * 楼盘图片浏览的ViewPager适配器：每页一张图，图片加载完成后隐藏进度条
 */
public class PurchaseDetailAdapter extends PagerAdapter {

	private LayoutInflater inflater;
	private ArrayList<Image2> list;
	private CustomImageLoader imageLoader;

	public PurchaseDetailAdapter(Context context, ArrayList<Image2> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		this.imageLoader = new CustomImageLoader();
		// All pages share this listener. It finds the right progress bar from the view passed to
		// the callback, not from a stored position.
		this.imageLoader.setImageLoadListener(new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				hideProgressBar(view);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				hideProgressBar(view);
			}
		});
	}

	private static void hideProgressBar(View imageView) {
		// The progress bar is looked up under the image view's parent, so the page layout must
		// keep R.id.ProgressBar inside that parent. A view with no parent has nothing to hide, and
		// the call is skipped.
		View parent = (View) imageView.getParent();
		if (parent != null) {
			parent.findViewById(R.id.ProgressBar).setVisibility(View.GONE);
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = inflater.inflate(R.layout.g_purchase_pic_item, container, false);
		container.addView(view);
		imageLoader.loadWebImage(list.get(position).getPath(), (ImageView) view.findViewById(R.id.imageview));
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// stopLoading is called on the page's image view before the page leaves the container.
		imageLoader.stopLoading((ImageView) ((View) object).findViewById(R.id.imageview));
		container.removeView((View) object);
	}
}
