/*
 * Pages a list of ADModel banners in a ViewPager. Each page is inflated on demand, its image sized
 * to the screen width and loaded from the model's image path. The page view itself is returned as
 * the key, so isViewFromObject compares by identity and destroyItem removes that same view.
 */
package com.renletra.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renletra.imageloader.CustomImageLoader;
import com.renletra.log.Log;
import com.renletra.main.R;
import com.renletra.model.ADModel;
import com.renletra.util.PhoneInfo;

import java.util.ArrayList;

public class HomeAdAdapter extends PagerAdapter {

	private Context mContext;
	private LayoutInflater inflater;
	private ArrayList<ADModel> list;
	private CustomImageLoader imageLoader;
	
	public HomeAdAdapter(Context context, ArrayList<ADModel> models) {
		mContext = context;
		inflater = LayoutInflater.from(mContext);
		// Keeps the caller's list, and getCount reads its size each time.
		list = models;
		imageLoader = new CustomImageLoader();
		imageLoader.setImageResForUnimage(R.drawable.unload_tag, -1, R.drawable.unload_tag);
		System.out.println("list.size()="+list.size());
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return (view == object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ADModel adModel = list.get(position);
		System.out.println("adModel.toString--------->"+adModel.toString());
		View convertView = inflater.inflate(R.layout.i_home_ad, null);
		LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.layout_home_ad_content);
		ImageView imageview =  (ImageView) convertView.findViewById(R.id.img_home_ad);
		ViewGroup.LayoutParams layoutParams = imageview.getLayoutParams();
		int width= PhoneInfo.getScreenWidth(mContext);
		// The height is 7/16 of the screen width with integer division, so a width of 1080 gives
		// 472.
		int height = width*7/16;
		Log.v("","width="+width+",height="+height);
		layoutParams.width = width;
		layoutParams.height = height;
		imageLoader.loadImage(adModel.getImagePath(), imageview);
		// The tag joins the URL, name and target with the full-width period "。" so all three
		// travel with the page view.
		convertView.setTag(adModel.getUrl()+"。"+adModel.getName()+"。"+adModel.getTarget());
		
		// Inserts at index 0. Any exception from addView is only printed, and the view is still
		// returned.
		try {
			((ViewPager) container).addView(convertView, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		try {
			((ViewPager) container).removeView((View) object);
		} catch (Exception e) {
		}
	}

}
