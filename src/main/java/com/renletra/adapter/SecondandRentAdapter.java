/*
 * Binds a list of second-hand or rental listings to list rows. The row layout is chosen by the
 * model passed at construction, and the price wording by the type passed with the data. Callers
 * replace the list with setData or extend it with add; both store the type and refresh the view,
 * and clear empties it. getView reuses rows through a holder kept in the view tag, fills in text
 * and the picture, and makes the row's clickable area open a detail screen with the listing's sale
 * id and image URL.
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

import com.renletra.activity.HotRentDetailActivity;
import com.renletra.activity.HotSecondHandDetailActivity;
import com.renletra.imageloader.CustomImageLoader;
import com.renletra.main.R;
import com.renletra.model.SecondRentHouses;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class SecondandRentAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Compared only with OPERATER; any other value gets the i_secondandrent2_item layout.
	 */
	private int model;
	private LayoutInflater inflater;
	private CustomImageLoader imageLoader;
	/**
	 * Starts empty. setData stores the caller's list itself, so later add and clear calls change
	 * that same list object.
	 */
	private ArrayList<SecondRentHouses> qualityNewHouseList;
	/**
	 * Points only at the holder of the row bound most recently, because each getView call
	 * reassigns it.
	 */
	private CustomHolder custonHolder;
	/**
	 * One value for the whole adapter, so the last setData or add call decides it for every row. A
	 * value of 0 shows a total price and opens the second-hand detail screen; any other value
	 * shows a monthly rent and opens the rent detail screen.
	 */
	private int type;
	public static final int OPERATER = 0;//0调用经纪人网接口
	public static final int CENTER = 1;//调用个人中心网站
	/**
	 * Values meant for the type argument; getView compares type with the literal 0 rather than
	 * with these.
	 */
	public static final int SECONDHAND = 0;
	public static final int RENT = 1;

	public SecondandRentAdapter(Context context, int model) {
		super();
		mContext = context;
		this.model = model;
		inflater = LayoutInflater.from(context);
		imageLoader = new CustomImageLoader();
		qualityNewHouseList = new ArrayList<SecondRentHouses>();
	}

	/**
	 * A null list would throw on the size print before notifyDataSetChanged is reached.
	 */
	public void setData(ArrayList<SecondRentHouses> data,int type) {
		qualityNewHouseList = data;
		System.out.println("setData---qualityNewHouseList.size():"
				+ qualityNewHouseList.size());
		this.type = type;
		notifyDataSetChanged();
	}

	public void add(ArrayList<SecondRentHouses> appendData,int type) {
		qualityNewHouseList.addAll(appendData);
		System.out.println("add----qualityNewHouseList.size():"
				+ qualityNewHouseList.size());
		this.type = type;
		notifyDataSetChanged();
	}
	
	public void clear(){
		qualityNewHouseList.clear();
		notifyDataSetChanged();
	}
	
	private class CustomHolder {
		public TextView tv_area;
		public TextView tv_address;
		public TextView tv_title;
		public TextView tv_type;
		public TextView tv_totalprice;
		public TextView tv_loucheng;
		public ImageView img_week_logo;
		public RelativeLayout relativelayout1;
	}

	@Override
	public int getCount() {
		return qualityNewHouseList.size();
	}

	@Override
	public SecondRentHouses getItem(int position) {
		return qualityNewHouseList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id comes from the listing's row number, not from its position in the list.
		return qualityNewHouseList.get(position).getRownumber();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SecondRentHouses secondRentHouses = qualityNewHouseList.get(position);
		// Copied into finals so the click listener below keeps this row's listing even after the
		// row is rebound.
		final int sourceid=secondRentHouses.getSaleid();
		final String SourceModelImg=secondRentHouses.getImgurl();
		// A holder is built only when a new row is inflated; a recycled row gets its holder back
		// from the tag.
		if (convertView == null) {
			if(model==OPERATER)convertView = inflater.inflate(R.layout.i_secondandrent_item,
					null);//经纪网
			else{
				convertView = inflater.inflate(R.layout.i_secondandrent2_item,
						null);//个人中心
			}
			custonHolder = new CustomHolder();
			custonHolder.tv_title=(TextView) convertView.findViewById(R.id.tv_title);
			custonHolder.tv_type= (TextView) convertView.findViewById(R.id.tv_type);
			custonHolder.tv_area= (TextView) convertView.findViewById(R.id.tv_area);
			custonHolder.tv_address= (TextView) convertView.findViewById(R.id.tv_address);
			custonHolder.tv_totalprice= (TextView) convertView.findViewById(R.id.tv_totalprice);
			custonHolder.tv_loucheng= (TextView) convertView.findViewById(R.id.tv_loucheng);
			custonHolder.img_week_logo = (ImageView) convertView
					.findViewById(R.id.img_week_logo);
			custonHolder.relativelayout1=(RelativeLayout) convertView.findViewById(R.id.relativelayout1);
			convertView.setTag(custonHolder);
		} else {
			custonHolder = (CustomHolder)convertView.getTag();
		}
		
		custonHolder.tv_title.setText(secondRentHouses.getTitle());
		custonHolder.tv_type.setText(secondRentHouses.getHuxing());
		custonHolder.tv_area.setText(secondRentHouses.getArea()+"m\u00B2");
		imageLoader.loadWebImage(secondRentHouses.getImgurl(),custonHolder.img_week_logo);
		// For example, a price of 85 shows "总价：85万元" when type is 0, and 1200 shows "租金：1200元/月"
		// otherwise.
		if(type==0){
			custonHolder.tv_totalprice.setText("总价："+secondRentHouses.getPrice()+"万元");
		}else{
			custonHolder.tv_totalprice.setText("租金："+secondRentHouses.getPrice()+"元/月");
		}
		custonHolder.tv_address.setText(secondRentHouses.getAreaname()+"—"+secondRentHouses.getCommunityname());
		custonHolder.tv_loucheng.setText(secondRentHouses.getLouceng()+"层");
		// Each bind sets a new listener that replaces the previous one, so a recycled row opens
		// the listing it shows now.
		custonHolder.relativelayout1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				if(type==0){
					intent.setClass(mContext, HotSecondHandDetailActivity.class);
				}else{
					intent.setClass(mContext, HotRentDetailActivity.class);
				}
				intent.putExtra("sourceid", sourceid);
				intent.putExtra("SourceModelImg", SourceModelImg);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Keeps two decimals with DecimalFormat's default half-even rounding, so 3.14159f gives
	 * "3.14". The "#" drops a zero integer part, so 0.5f gives ".50".
	 */
	public String save2point(float f) {
		DecimalFormat df = new DecimalFormat("#.00");
		return df.format(f);
	}

}
