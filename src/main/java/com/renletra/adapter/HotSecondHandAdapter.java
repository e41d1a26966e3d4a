/*
 * Feeds a list of second-hand sale listings into an Android list view, one row per HotSecondHand
 * item. setData replaces the rows, add appends rows, and both record a type code that picks the
 * layout of newly inflated rows. getView formats price, room layout, address, area and floor into
 * text and reuses rows through a holder stored in the view's tag. It makes each row's tap open
 * HotSecondHandDetailActivity with the listing's sale id and image url.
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

import com.renletra.activity.HotSecondHandDetailActivity;
import com.renletra.imageloader.CustomImageLoader;
import com.renletra.main.R;
import com.renletra.model.HotSecondHand;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class HotSecondHandAdapter extends BaseAdapter{

	/**
	 * Backing list for every row. setData keeps the caller's list by reference, so add and clear
	 * modify that same list.
	 */
	private ArrayList<HotSecondHand> qualityNewHouseList;
	
	private LayoutInflater inflater;
	private Context mContext;
	/**
	 * Layout selector from the last setData or add. Rows already inflated keep their layout when
	 * it changes.
	 */
	private int HouseTag;
	private CustomImageLoader imageLoader;
	
	public HotSecondHandAdapter(Context context){
		mContext=context;
		inflater = LayoutInflater.from(context);	
        imageLoader = new CustomImageLoader();
		qualityNewHouseList=new ArrayList<HotSecondHand>();
	}
	
	
	//设置数据
	public void setData(ArrayList<HotSecondHand> data,int type){
		qualityNewHouseList=data;
		HouseTag=type;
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
		// Empties the list without notifying the view, so a redraw only happens after
		// notifyDataSetChanged or a later setData or add.
		qualityNewHouseList.clear();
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
		// Row ids are the sale ids, the same value the click handler passes on.
		return qualityNewHouseList.get(position).getSaleid();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HotSecondHand hotSecondHand=qualityNewHouseList.get(position);		
		// Placeholder meaning no information yet, used when rooms or district are missing.
		String type="暂无信息"; 
		String address="暂无信息"; 
		String totalPrice="";
		final int sourceid;		
		final String SourceModelImg;
		
		sourceid = hotSecondHand.getSaleid();
		SourceModelImg=hotSecondHand.getImgurl();
		
		// A zero price shows as pending; otherwise 120 becomes 总价120万元, with no colon, unlike the
		// pending text.
		if (hotSecondHand.getPrice() != 0) {
			totalPrice="总价"+hotSecondHand.getPrice() + "万元";
		}else {
			totalPrice="总价：待定";
		}
		
		// Parlors only appear with a nonzero room count: 2 and 1 give 2室1厅, 2 and 0 give 2室, and 0
		// rooms keeps the placeholder.
		if(hotSecondHand.getRoom()!=0){
			type=hotSecondHand.getRoom()+"室";
			if(hotSecondHand.getParlor()!=0){
				type=hotSecondHand.getRoom()+"室"+hotSecondHand.getParlor()+"厅";
			}
		}
		
		// Only the literal string "null" is treated as missing. The community name is added after
		// a dash only when a district exists.
		if(!"null".equals(hotSecondHand.getDropqy())){
			address=hotSecondHand.getDropqy();
			if(!"null".equals(hotSecondHand.getCommunityname())){
				address=hotSecondHand.getDropqy()+"—"+hotSecondHand.getCommunityname();
			}
		}
		
		if (convertView == null) {
			// Type 10002 picks the alternate layout; every other value uses the default item
			// layout.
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
			custonHolder.tv_totalprice= (TextView) convertView.findViewById(R.id.tv_totalprice);
			custonHolder.tv_loucheng= (TextView) convertView.findViewById(R.id.tv_loucheng);
			custonHolder.img_week_logo=(ImageView) convertView.findViewById(R.id.img_week_logo);
			custonHolder.relativelayout1=(RelativeLayout) convertView.findViewById(R.id.relativelayout1);
			
			// The holder is kept in the tag so a recycled row skips the view lookups.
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
		

		// The listener is replaced on each bind so a reused row opens its current listing. The
		// final locals let the anonymous class capture the id and url.
		custonHolder.relativelayout1.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				Intent intent =new Intent();
				intent.setClass(mContext, HotSecondHandDetailActivity.class);
				intent.putExtra("sourceid", sourceid);
				intent.putExtra("SourceModelImg", SourceModelImg);
				mContext.startActivity(intent);						
			}
		});
		
		return convertView;
		
	}
	
    
    /**
     * Holder for the row being bound, overwritten by each getView call.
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
	 * Formats a float to two decimals with an optional integer digit: 3.456 gives 3.46 and 0.5
	 * gives .50.
	 */
	public String save2point(float f) {
		   DecimalFormat df = new DecimalFormat("#.00");
		    return df.format(f); 
		}

}
