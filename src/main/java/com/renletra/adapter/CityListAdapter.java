/*
 * Lists city names for selection, one row per SelectItem in c_citylist_layout. Tapping a row's
 * layout marks it with the red line and tick, stores the item's name and value in shared
 * preferences under cityName and cityId, and finishes the hosting screen. Because of that last
 * step, the adapter must be built with an Activity context.
 */
package com.renletra.adapter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renletra.main.R;
import com.renletra.model.SelectItem;
import com.renletra.util.AppInfo;

import java.util.ArrayList;

/**
 * 城市适配器
 *
 */
public class CityListAdapter extends BaseAdapter {
	
	private Context mContext;
	private ArrayList<SelectItem> cities;
	private LayoutInflater inflater;
	private int typeActivity;
	private CityListHolder cityListHolder;
	private Application app;
	
	public CityListAdapter(Context context) {
		mContext = context;
		cities = new ArrayList<SelectItem>();
		inflater = LayoutInflater.from(mContext);
		
	}	

	/** 设置城市数据 **/
	public void setDataList(ArrayList<SelectItem> dataArrayList,
			int typeActivity) {
		// Clears the list held so far, then keeps the caller's list itself in its place.
		cities.clear();
		cities = dataArrayList;
		this.typeActivity = typeActivity;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return cities.size();
	}

	@Override
	public Object getItem(int position) {
		return cities.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so they change when the list is replaced.
		return position;
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final SelectItem selectItem = cities.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.c_citylist_layout,null);
			cityListHolder = new CityListHolder();
			cityListHolder.redline = (ImageView)convertView.findViewById(R.id.redline_color);
			cityListHolder.tickred = (ImageView)convertView.findViewById(R.id.img_tick);
			cityListHolder.tv_cityname = (TextView)convertView.findViewById(R.id.tv_cityname);
			cityListHolder.citylayout_oncheck = (RelativeLayout)convertView.findViewById(R.id.citylayout_oncheck);
		    convertView.setTag(cityListHolder);
		}else{
			cityListHolder = (CityListHolder) convertView.getTag();
		}
		
		
		cityListHolder.tv_cityname.setText(selectItem.getName());

		// A fresh listener on each bind ties the row view to the item now shown in it, replacing
		// the listener from the row's previous item.
		cityListHolder.citylayout_oncheck.setOnClickListener(new layoutListeners(convertView,selectItem));
		return convertView;
	}
	
	/**
	 * Reads the holder from the row's tag when constructed; getView has already set that tag.
	 */
	class layoutListeners implements View.OnClickListener{

		
		private View convertView;
		private CityListHolder cityListHolder;
		 private SelectItem selectItem;
		public layoutListeners(View convertView,SelectItem selectItem) {
            this.convertView = convertView;
            this.selectItem = selectItem;
            cityListHolder = (CityListHolder) convertView.getTag();
		}
		
		@Override
		public void onClick(View v) {
			cityListHolder.citylayout_oncheck.setClickable(true);
			cityListHolder.redline.setVisibility(View.VISIBLE);
			cityListHolder.tickred.setVisibility(View.VISIBLE);
			// Both settings are written before the cast to Activity and finish(); the cast throws
			// ClassCastException if the context is not an Activity.
			AppInfo.setSettingToSharedPreferences(mContext,"cityName", selectItem.getName());
			System.out.println("selectItem.getValue():"+selectItem.getValue());
			AppInfo.setSettingToSharedPreferences(mContext,"cityId", selectItem.getValue());
			System.out.println("AppInfo.getSettingFromSharedPreferences(mContext, AppInfo.CITYID, 1)—》:"+AppInfo.getSettingFromSharedPreferences(mContext, "cityId", "1"));
			System.out.println("typeActivity----->:"+typeActivity);
			((Activity) mContext).finish();
		}
	}
	
	/**
	 * Holder kept in each row view's tag; both getView and layoutListeners read it from there.
	 */
	private class CityListHolder {
		private ImageView redline;
		private ImageView tickred;
		private TextView tv_cityname;
		private RelativeLayout citylayout_oncheck;
		
	}


}
