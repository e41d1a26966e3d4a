/*
 * Feeds a list of new-house listings. Each row shows a title built from building, unit, floor and
 * room, then the type, area, address, a model image and a total price, and tapping it opens
 * NewHouseDetailActivity for that listing. setData replaces the list, add appends a page and clear
 * empties it, and each of them ends with notifyDataSetChanged. HouseTag is passed with every
 * setData or add and picks between two row layouts.
 */
package com.renletra.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renletra.activity.NewHouseDetailActivity;
import com.renletra.imageloader.CustomImageLoader;
import com.renletra.main.R;
import com.renletra.model.NewHouseList;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class NewHouseListAdapter extends BaseAdapter {

	/**
	 * Scratch holder that every getView call reassigns; it carries no state from one row to the
	 * next.
	 */
	private CustomHolder custonHolder;
	private ArrayList<NewHouseList> newHouseLists;
	private Context mContext;
	private LayoutInflater inflater;
	private CustomImageLoader imageLoader;
	private int HouseTag;
	private class CustomHolder {

		public TextView tv_title, tv_type, tv_area, tv_address, tv_totalprice;
		public ImageView img_week_logo;
		public RelativeLayout relativelayout1;

	}

	public NewHouseListAdapter(Context context) {
		mContext = context;
		inflater = LayoutInflater.from(context);
		imageLoader = new CustomImageLoader();
		newHouseLists = new ArrayList<NewHouseList>();
	}

	/**
	 * Keeps the caller's list itself, so later add and clear calls change that same list.
	 */
	public void setData(ArrayList<NewHouseList> data, int HouseTag) {
		newHouseLists = data;
		System.out.println("setData---newHouseLists.size():"
				+ newHouseLists.size());
		this.HouseTag = HouseTag;
		notifyDataSetChanged();
	}

	public void add(ArrayList<NewHouseList> appendData, int HouseTag) {
		newHouseLists.addAll(appendData);
		System.out.println("add----newHouseLists.size():" + newHouseLists.size());
		this.HouseTag = HouseTag;
		notifyDataSetChanged();
	}

	public void clear() {
		newHouseLists.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return newHouseLists.size();
	}

	@Override
	public NewHouseList getItem(int arg0) {
		return newHouseLists.get(arg0);
	}

	@Override
	public long getItemId(int position) {
		// The item's rownumber, not its position, serves as the row id.
		return newHouseLists.get(position).getRownumber();
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		String SourceBuilding = "";
		String SourceUnitNum = "";
		String SourceLayerNum = "";
		String SourceRoomNum = "";
		final NewHouseList newHouseList = newHouseLists.get(position);
		final int sourceid = newHouseList.getSourceid();
		final String SourceModelImg = newHouseList.getSourceModelImg();
		// Each address part is added only when present, followed by a double carriage-return
		// separator. checkData treats null, empty, "null" and "0" as absent, and a floor of 0 is
		// skipped. So building "5", unit "0", floor 12 and room "302" give 5号楼, 12层 and 302号, with
		// the unit left out.
		if (checkData(newHouseList.getSourceBuilding())) {
			SourceBuilding = newHouseList.getSourceBuilding() + "号楼" + "\r\r";
		}
		if (checkData(newHouseList.getSourceUnitNum())) {
			SourceUnitNum = newHouseList.getSourceUnitNum() + "单元" + "\r\r";
		}
		if (newHouseList.getSourceLayerNum() != 0) {
			SourceLayerNum = newHouseList.getSourceLayerNum() + "层" + "\r\r";
		}
		if (checkData(newHouseList.getSourceRoomNum())) {
			SourceRoomNum = newHouseList.getSourceRoomNum() + "号";
		}
		String SourceDiscount;
		// A zero area shows the price as pending. Otherwise the discount unit price is used unless
		// it is NaN, and the market price when it is. Either price is multiplied by the area and
		// divided by 10000, e.g. 15000 × 90 = 1,350,000, shown as 135.00 万元.
		if (newHouseList.getSourcearea() != 0.0) {
			if (!Double.toString(newHouseList.getSourceDiscount()).equals("NaN")) {
				SourceDiscount = "优惠总价:"
						+ save2point((float) ((newHouseList.getSourceDiscount()) * newHouseList
								.getSourcearea()) / 10000) + "万元";
			} else {
				SourceDiscount = "总价："
						+ save2point(newHouseList.getSourceMarketPrice()
								* newHouseList.getSourcearea() / 10000) + "万元";

			}

		} else {
			SourceDiscount = "总价：待定";
		}
		String dataTogether = SourceBuilding + SourceUnitNum + SourceLayerNum
				+ SourceRoomNum;

		// The layout is chosen only when a row is first inflated: HouseTag 10001 selects
		// c_newhouselist_item2 and any other value selects c_newhouselist_item. The holder is
		// stored as the view's tag, so recycled rows skip the findViewById calls.
		if (convertView == null) {

			if (HouseTag == 10001) {
				convertView = inflater.inflate(R.layout.c_newhouselist_item2,
						null);
			} else {
				convertView = inflater.inflate(R.layout.c_newhouselist_item,
						null);
			}
			custonHolder = new CustomHolder();
			custonHolder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			custonHolder.tv_type = (TextView) convertView
					.findViewById(R.id.tv_type);
			custonHolder.tv_area = (TextView) convertView
					.findViewById(R.id.tv_area);
			custonHolder.tv_address = (TextView) convertView
					.findViewById(R.id.tv_address);
			custonHolder.tv_totalprice = (TextView) convertView
					.findViewById(R.id.tv_totalprice);
			custonHolder.img_week_logo = (ImageView) convertView
					.findViewById(R.id.img_week_logo);
			custonHolder.relativelayout1 = (RelativeLayout) convertView
					.findViewById(R.id.relativelayout1);
			convertView.setTag(custonHolder);
		} else {
			custonHolder = (CustomHolder) convertView.getTag();
		}

		custonHolder.tv_title.setText(newHouseList.getNewHouse02() + "\r\r"
				+ dataTogether);
		custonHolder.tv_type.setText(newHouseList.getSourcename());
		custonHolder.tv_area.setText(newHouseList.getSourcearea() + "㎡");
		custonHolder.tv_address.setText("地址：" + newHouseList.getAreaname());

		System.out.println("--------newHouseList.getSourceModelImg():"
				+ newHouseList.getSourceModelImg());
		imageLoader.loadWebImage(SourceModelImg, custonHolder.img_week_logo);
		custonHolder.tv_totalprice.setText(SourceDiscount);

		// A new listener is set on every bind, so a recycled row opens the listing it now shows,
		// using the sourceid and image captured above.
		custonHolder.relativelayout1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(mContext, NewHouseDetailActivity.class);
				intent.putExtra("sourceid", sourceid);
				intent.putExtra("SourceModelImg", SourceModelImg);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	private boolean checkData(String str) {
		if (str != null && str.toString().length() != 0 && !str.equals("null")
				&& !str.equals("0")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Formats the value with two fixed decimals, e.g. 120.5 becomes 120.50.
	 */
	public String save2point(float f) {
		DecimalFormat df = new DecimalFormat("#.00");
		return df.format(f);
	}

}
