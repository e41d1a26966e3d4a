/*
 * Feeds a list of rental listings into an Android list view, one row per HotSecondHand item.
 * Callers replace the rows with setData or append rows with add. Both also record a type code that
 * picks the row layout, then ask the view to redraw. getView turns each item's fields into display
 * strings and reuses recycled rows through a holder kept in the view's tag. It also wires a tap on
 * the row to open HotRentDetailActivity with the listing's sale id and image url.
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
import com.renletra.imageloader.CustomImageLoader;
import com.renletra.main.R;
import com.renletra.model.HotSecondHand;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class HotRentHouseAdapter extends BaseAdapter{

	/**
	 * Backing list for every row. setData swaps in the caller's list by reference, so later add
	 * and clear calls change that same list.
	 */
	private ArrayList<HotSecondHand> qualityNewHouseList;
	
	private LayoutInflater inflater;
	private Context mContext;
	/**
	 * Type code from the last setData or add. It only affects rows inflated after it is set,
	 * because a recycled row keeps the layout it was first built with.
	 */
	private int HouseTag;
	private CustomImageLoader imageLoader;
	
	public HotRentHouseAdapter(Context context){
		mContext=context;
		inflater = LayoutInflater.from(context);	
        imageLoader = new CustomImageLoader();
		qualityNewHouseList=new ArrayList<HotSecondHand>();
	}
	
	
	//设置数据
	public void setData(ArrayList<HotSecondHand> data,int type){
		HouseTag=type;
		qualityNewHouseList=data;
		System.out.println("setData---qualityNewHouseList.size():"+qualityNewHouseList.size());
		notifyDataSetChanged();
	}


	public void add(ArrayList<HotSecondHand> appendData,int type) {
		qualityNewHouseList.addAll(appendData);
		HouseTag=type;
		System.out.println("add----qualityNewHouseList.size():"+qualityNewHouseList.size());		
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
	public HotSecondHand getItem(int position) {
		return qualityNewHouseList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids come from the item's row number rather than from the sale id that the click
		// handler sends.
		return qualityNewHouseList.get(position).getRownumber();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		HotSecondHand hotSecondHand=qualityNewHouseList.get(position);			
		
		// Placeholder meaning no information yet. It is kept when the room count or the district
		// is missing.
		String type="暂无信息"; 
		String address="暂无信息"; 		
		String totalPrice="";
		final int sourceid;
		final String SourceModelImg;
		

		sourceid = hotSecondHand.getSaleid();		
		SourceModelImg=hotSecondHand.getImgurl();
		
		// A price of zero shows as pending; otherwise a price of 2500 becomes 租金：2500/月.
		if (hotSecondHand.getPrice() != 0) {
			totalPrice="租金："+hotSecondHand.getPrice() + "/月";
		}else {
			totalPrice="租金：待定";
		}
		
		// The parlor count is only shown next to a nonzero room count. Rooms 3 and parlors 2 give
		// 3室2厅, 3 and 0 give 3室, and 0 rooms keeps the placeholder whatever the parlor count.
		if(hotSecondHand.getRoom()!=0){
			type=hotSecondHand.getRoom()+"室";
			if(hotSecondHand.getParlor()!=0){
				type=hotSecondHand.getRoom()+"室"+hotSecondHand.getParlor()+"厅";
			}
		}
		
		// Only the literal text "null" counts as a missing district or community name. The
		// community is appended after a dash only when the district is present.
		if(!"null".equals(hotSecondHand.getDropqy())){
			address=hotSecondHand.getDropqy();
			if(!"null".equals(hotSecondHand.getCommunityname())){
				address=hotSecondHand.getDropqy()+"—"+hotSecondHand.getCommunityname();
			}
		}
		
		
		
		if (convertView == null) {
			// Type 10003 selects the alternate row layout; any other value uses the default one.
			if(HouseTag==10003){
				convertView = inflater.inflate(R.layout.i_hotsecondhand_item2, null);
			}else{
				convertView = inflater.inflate(R.layout.i_hotsecondhand_item, null);
			}
			
			custonHolder = new CustomHolder();
			custonHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			custonHolder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			custonHolder.tv_area = (TextView) convertView.findViewById(R.id.tv_area);
			custonHolder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
			custonHolder.tv_totalprice= (TextView) convertView.findViewById(R.id.tv_totalprice);
			custonHolder.tv_loucheng= (TextView) convertView.findViewById(R.id.tv_loucheng);
			custonHolder.img_week_logo=(ImageView) convertView.findViewById(R.id.img_week_logo);
			custonHolder.relativelayout1=(RelativeLayout) convertView.findViewById(R.id.relativelayout1);
			
			// Storing the holder in the tag lets a recycled row skip the findViewById lookups in
			// the else branch.
			convertView.setTag(custonHolder);
		}else{
			custonHolder = (CustomHolder)convertView.getTag();
		}
		
		custonHolder.tv_title.setText(hotSecondHand.getTitle());
		custonHolder.tv_type.setText(type);
		custonHolder.tv_area.setText(hotSecondHand.getArea()+"㎡");		
        imageLoader.loadWebImage(hotSecondHand.getImgurl(), custonHolder.img_week_logo);
		custonHolder.tv_totalprice.setText(totalPrice);
		custonHolder.tv_address.setText(address);
		custonHolder.tv_loucheng.setText(hotSecondHand.getFloor()+"/"+hotSecondHand.getFloorcount()+"层");
		
		
		// A new listener is set on every bind so that a recycled row opens the listing it now
		// shows. sourceid and SourceModelImg are final so the anonymous class can capture them.
		custonHolder.relativelayout1.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				Intent intent =new Intent();
				intent.setClass(mContext, HotRentDetailActivity.class);
				intent.putExtra("sourceid", sourceid);
				intent.putExtra("SourceModelImg", SourceModelImg);
				mContext.startActivity(intent);						
			}
		});
		
		return convertView;
		
	}
	
    
    /**
     * Holder of the row currently being bound, reassigned on every getView call.
     */
    private CustomHolder custonHolder;
	private class CustomHolder {
		public TextView tv_title;
		public TextView tv_type, tv_area, tv_address;
		public TextView tv_totalprice;
		public TextView tv_loucheng;
		public ImageView img_week_logo;
		public RelativeLayout relativelayout1;
	}
		
		
	/**
	 * Formats a float with two decimals and an optional integer digit, so 3.456 gives 3.46 and 0.5
	 * gives .50.
	 */
	public String save2point(float f) {
		   DecimalFormat df = new DecimalFormat("#.00");
		    return df.format(f); 
		}


}
