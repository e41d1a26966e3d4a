/*
 * Feeds a list of featured new houses. Each row shows the name, a room/hall/bath summary, the
 * area, a model image, a total price and the address, and tapping it opens NewHouseDetailActivity
 * with the listing's id and image. setData replaces the list, add appends and clear empties it,
 * each followed by notifyDataSetChanged. All rows share the c_newhouselist_item layout, with a
 * view holder kept in each row's tag.
 */
package com.renletra.adapter;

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
import com.renletra.model.QualityNewHouse;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class QualityNewHouseAdapter extends BaseAdapter {

	/**
	 * Scratch holder that every getView call reassigns; it carries no state between rows.
	 */
	private CustomHolder custonHolder;
	private ArrayList<QualityNewHouse> qualityNewHouseList;
	private Context mContext;
	private LayoutInflater inflater;
	private CustomImageLoader imageLoader;
	private class CustomHolder {

		public TextView tv_title, tv_type, tv_area, tv_address, tv_totalprice;
		public ImageView img_week_logo;
		public RelativeLayout relativelayout1;

	}

	public QualityNewHouseAdapter(Context context) {
		mContext = context;
		inflater = LayoutInflater.from(context);
		imageLoader = new CustomImageLoader();
		qualityNewHouseList = new ArrayList<QualityNewHouse>();
	}

	/**
	 * Keeps the given list itself, so later add and clear calls change that same list.
	 */
	public void setData(ArrayList<QualityNewHouse> data) {
		qualityNewHouseList = data;
		System.out.println("setData---qualityNewHouseList.size():"
				+ qualityNewHouseList.size());
		notifyDataSetChanged();
	}

	public void add(ArrayList<QualityNewHouse> appendData) {
		qualityNewHouseList.addAll(appendData);
		System.out.println("add----qualityNewHouseList.size():"
				+ qualityNewHouseList.size());
		notifyDataSetChanged();
	}

	public void clear() {
		qualityNewHouseList.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return qualityNewHouseList.size();
	}

	@Override
	public QualityNewHouse getItem(int position) {
		return qualityNewHouseList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// SourceID serves as the row id, the same id later passed to the detail screen.
		return qualityNewHouseList.get(position).getSourceID();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		QualityNewHouse qualityNewHouse = qualityNewHouseList.get(position);
		String SourceBuilding = "";
		String SourceUnitNum = "";
		String SourceLayerNum = "";
		final int sourceid = qualityNewHouse.getSourceID();
		final String SourceModelImg = qualityNewHouse.getSourceModelImg();
		// Room, hall and toilet counts each appear only when nonzero, so 3, 2 and 0 give 3房2厅.
		// When all three are zero the summary becomes the placeholder 暂无信息.
		if (qualityNewHouse.getSourceRoom() != 0) {
			SourceBuilding = qualityNewHouse.getSourceRoom() + "房";
		}
		if (qualityNewHouse.getSourceHall() != 0) {
			SourceUnitNum = qualityNewHouse.getSourceHall() + "厅";
		}
		if (qualityNewHouse.getSourceToilet() != 0) {
			SourceLayerNum = qualityNewHouse.getSourceToilet() + "卫";
		}
		String dataTogether = "";
		if (SourceBuilding.equals("") && SourceUnitNum.equals("")
				&& SourceLayerNum.equals("")) {
			dataTogether = "暂无信息";
		} else {
			dataTogether = SourceBuilding + SourceUnitNum + SourceLayerNum;
		}
		String SourceDiscount;
		// A zero area shows the price as pending. A nonzero discount unit price gives the
		// discounted total, and otherwise the market price is used. Either is multiplied by the
		// area and divided by 10000, e.g. 12000 × 100 = 1,200,000, shown as 120.00 万元.
		if (qualityNewHouse.getSourceArea() != 0.0) {
			if (qualityNewHouse.getSourceDiscount() != 0.0) {
				SourceDiscount = "优惠总价:"
						+ save2point(qualityNewHouse.getSourceDiscount() * qualityNewHouse
								.getSourceArea() / 10000) + "万元";
			} else {
				SourceDiscount = "总价："
						+ save2point(qualityNewHouse
								.getSourceMarketPrice()
								* qualityNewHouse.getSourceArea() / 10000)
						+ "万元";

			}

		} else {
			SourceDiscount = "总价：待定";
		}

		if (convertView == null) {

			convertView = inflater.inflate(R.layout.c_newhouselist_item, null);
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

		custonHolder.tv_title.setText(qualityNewHouse.getSourceName());
		custonHolder.tv_type.setText(dataTogether);
		custonHolder.tv_area.setText(qualityNewHouse.getSourceArea() + "㎡");
		imageLoader
				.loadWebImage(qualityNewHouse.getSourceModelImg(), custonHolder.img_week_logo);
		custonHolder.tv_totalprice.setText(SourceDiscount);
		// The literal text "null" marks a missing address, and the placeholder is shown in its
		// place.
		if (qualityNewHouse.getNewHouse04().equals("null")) {
			custonHolder.tv_address.setText("地址：暂无信息");
		} else {
			custonHolder.tv_address.setText("地址：" + qualityNewHouse.getNewHouse04());
		}

		// A new listener is set on every bind, so a recycled row opens the listing it now shows,
		// with the id and image captured above.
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

	/**
	 * Formats the value with two fixed decimals, e.g. 120.5 becomes 120.50.
	 */
	public String save2point(float f) {
		DecimalFormat df = new DecimalFormat("#.00");
		return df.format(f);
	}

}
