/*
 * Shows saved second-hand sale listings as rows built from HotSecondHand items, with total price,
 * room and living-room counts, district and community, area, floor and an image. setData replaces
 * the list, add appends to it and clear empties it, and each calls notifyDataSetChanged so getView
 * rebinds the visible rows. The tag given with the data chooses between two row layouts when a row
 * is inflated. CustomHolder caches the views on each row for reuse.
 */
package com.renletra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renletra.imageloader.CustomImageLoader;
import com.renletra.main.R;
import com.renletra.model.HotSecondHand;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class CollectSecondHandAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	private ArrayList<HotSecondHand> qualityNewHouseList;
	private CustomHolder custonHolder;
	private CustomImageLoader imageLoader;
	/**
	 * 10002 selects the alternate row layout; any other value selects the default one.
	 */
	private int HouseTag;
	public CollectSecondHandAdapter(Context context){
		mContext=context;
		inflater =LayoutInflater.from(context);
		imageLoader = new CustomImageLoader();
		qualityNewHouseList= new ArrayList<HotSecondHand>();				
	}
	/**
	 * Adopts the caller's list without copying, so add and clear later act on it; a null list
	 * fails at the size print.
	 */
	public void setData(ArrayList<HotSecondHand> data,int tag){
		qualityNewHouseList=data;
		HouseTag=tag;
		System.out.println("setData---qualityNewHouseList.size():"+qualityNewHouseList.size());
		notifyDataSetChanged();
	}
	/**
	 * 增加数据实现上拉加载更多时数据的增加
	 */
	public void add(ArrayList<HotSecondHand> appendData,int tag) {
		// New items take positions after the existing ones, and the tag given here replaces the
		// earlier one.
		qualityNewHouseList.addAll(appendData);
		HouseTag=tag;
		System.out.println("add----qualityNewHouseList.size():"+qualityNewHouseList.size());
		notifyDataSetChanged();
	}
	public void clear(){
		// Empties the list and calls notifyDataSetChanged.
		qualityNewHouseList.clear();		
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return qualityNewHouseList.size();
	}

	@Override
	public HotSecondHand getItem(int position) {
		return qualityNewHouseList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids here are sale ids, not row numbers.
		return qualityNewHouseList.get(position).getSaleid();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HotSecondHand hotSecondHand =qualityNewHouseList.get(position);
		String T;
		String H="暂无信息";
		String D1="暂无信息";
		int saleID=hotSecondHand.getSaleid();
		String ImgUrl=hotSecondHand.getImgurl();
		// A zero price shows the total as pending; otherwise the price is followed by the
		// ten-thousand-yuan suffix, so 85.5 shows "总价85.5万元".
		if(hotSecondHand.getPrice()!=0.0){
			T="总价"+hotSecondHand.getPrice()+"万元";
		}else{
			T="总价："+"待定";
		}  
		// The living-room count is shown only with a nonzero room count: 2 and 1 give "2室1厅", and
		// 0 rooms keep the placeholder.
		if(hotSecondHand.getRoom()!=0){
			H =hotSecondHand.getRoom()+"室";
			if(hotSecondHand.getParlor()!=0){
				H =hotSecondHand.getRoom()+"室"+hotSecondHand.getParlor()+"厅";
			}
		}
		// The literal "null" marks a missing district or community; with both present, district A
		// and community B show as "A—B".
		if(!"null".equals(hotSecondHand.getDropqy())){
			D1=hotSecondHand.getDropqy();
			if(!"null".equals(hotSecondHand.getCommunityname())){
				D1=hotSecondHand.getDropqy()+"—"+hotSecondHand.getCommunityname();
			}
		}
		// Recycled rows keep the layout chosen by the tag when they were first inflated.
		if (convertView == null) {
			if(HouseTag==10002){
				convertView = inflater.inflate(R.layout.i_hotsecondhand_item_2, null);
			}else{
				convertView = inflater.inflate(R.layout.i_hotsecondhand_item, null);
			}
			custonHolder = new CustomHolder();
			custonHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			custonHolder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			custonHolder.tv_area = (TextView) convertView.findViewById(R.id.tv_area);
			custonHolder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
			custonHolder.tv_totalprice = (TextView) convertView.findViewById(R.id.tv_totalprice);
			custonHolder.tv_loucheng = (TextView) convertView.findViewById(R.id.tv_loucheng);
			custonHolder.img_week_logo = (ImageView) convertView.findViewById(R.id.img_week_logo);
			convertView.setTag(custonHolder);
		} else {
			custonHolder = (CustomHolder) convertView.getTag();
		}
		custonHolder.tv_title.setText(hotSecondHand.getTitle());
		custonHolder.tv_type.setText(H);		
		custonHolder.tv_area.setText(hotSecondHand.getArea()+"㎡");	
		imageLoader.loadWebImage(hotSecondHand.getImgurl(), custonHolder.img_week_logo);	
		custonHolder.tv_totalprice.setText(T);
		custonHolder.tv_address.setText(D1);
		// Floor over total floors, so floor 12 of 30 shows "12/30层".
		custonHolder.tv_loucheng.setText(hotSecondHand.getFloor()+"/"+hotSecondHand.getFloorcount()+"层");
		return convertView;
	}
	
	/**
	 * The "#.00" pattern gives two decimals and drops a leading zero, so 3.4 gives "3.40" and 0.25
	 * gives ".25".
	 */
	public String save2point(float f){		
		String p="#.00";
		DecimalFormat df=new DecimalFormat(p);
		String s=df.format(f);
		return s;
	}
	private class CustomHolder{
		public TextView tv_title;
		public TextView tv_type;
		public TextView tv_area;
		public TextView tv_address;
		public TextView tv_totalprice;
		public TextView tv_loucheng;
		public ImageView img_week_logo;
	}
}
