/*
 * Shows a list of saved new-house listings by turning each NewHouseList into a row with a composed
 * unit name, type, area, address, image and total price. Callers replace the list with setData,
 * grow it with add or empty it with clear, and each of these calls notifyDataSetChanged so the
 * list view asks getCount and getView again. The tag passed with the data decides which of two row
 * layouts getView inflates. CustomHolder caches a row's views on the row itself, so recycled rows
 * skip the view lookups.
 */
package com.renletra.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renletra.imageloader.CustomImageLoader;
import com.renletra.main.R;
import com.renletra.model.NewHouseList;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class CollectNewHouseListAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	private ArrayList<NewHouseList> newHouseLists;
	private CustomImageLoader imageLoader;
	private CustomHolder custonHolder;
	/**
	 * Layout selector: 10001 picks the alternate row layout, and any other value picks the default
	 * one.
	 */
	private int HouseTag;
	public CollectNewHouseListAdapter(Context context){
		mContext=context;
		inflater=LayoutInflater.from(context);
		imageLoader = new CustomImageLoader();
		newHouseLists=new ArrayList<NewHouseList>();
	}
	/**
	 * Keeps the caller's list rather than a copy, so later add and clear change that same list;
	 * data must not be null because its size is printed at once.
	 */
	public void setData(ArrayList<NewHouseList> data,int tag){
		newHouseLists=data;
		System.out.println("setData---newHouseLists.size():"+newHouseLists.size());
		HouseTag=tag;
		notifyDataSetChanged();
	}
	/**
	 * Appends to whatever list is current, which is the one last passed to setData if any, and
	 * also replaces the layout tag.
	 */
	public void add(ArrayList<NewHouseList> appendData,int tag) {
		newHouseLists.addAll(appendData);	
		System.out.println("add----newHouseLists.size():"+newHouseLists.size());
		HouseTag=tag;
		notifyDataSetChanged();
	}
	public void clear(){
		newHouseLists.clear();
		notifyDataSetChanged();		
	}
	@Override
	public int getCount() {
		return newHouseLists.size();
	}

	@Override
	public NewHouseList getItem(int position) {
		return newHouseLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids come from the item's row number, not from its position.
		return newHouseLists.get(position).getRownumber();
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NewHouseList newHouseList=newHouseLists.get(position);
		int SourceID=newHouseList.getSourceid();//ID
		String SourceModelImg=newHouseList.getSourceModelImg();//图片
		String SourceBuilding="";
		String SourceUnitNum="";//单元
		String SourceLayerNum="";//楼层
		String SourceRoomNum="";//室
		String SouceTotalPrice="";
		// checkData drops absent parts, so an item with only building 3 and room 502 reads "3号楼",
		// two carriage returns, then "502号".
		if(checkData(newHouseList.getSourceBuilding())){
			SourceBuilding=newHouseList.getSourceBuilding()+"号楼"+"\r"+"\r";
		}
		if(checkData(newHouseList.getSourceUnitNum())){
			SourceUnitNum=newHouseList.getSourceUnitNum()+"单元"+"\r"+"\r";
		}
		// Floor is numeric, so zero marks it absent here instead of checkData.
		if(newHouseList.getSourceLayerNum()!=0){
			SourceLayerNum=newHouseList.getSourceLayerNum()+"层"+"\r"+"\r";
		}
		if(checkData(newHouseList.getSourceRoomNum())){
			SourceRoomNum=newHouseList.getSourceRoomNum()+"号";
		}
		// A zero area leaves nothing to multiply, so the pending-price text is shown instead.
		if(newHouseList.getSourcearea()!=0){			
			// Double.toString gives "NaN" only for a NaN discount, and then the market price is
			// used: 20000 times area 100 divided by 10000 gives 200, shown as "200.00".
			String T=Double.toString(newHouseList.getSourceDiscount());
			if(T.equals("NaN")){
				double TotalPrice2=newHouseList.getSourceMarketPrice()*newHouseList.getSourcearea()/10000.0F;
				SouceTotalPrice="总价："+save2point((float)TotalPrice2)+"万元";
			}else{
				// With a discount, unit price times area over 10000 gives the total in units of
				// ten thousand; 15000 × 80 / 10000 = 120, shown as "120.00".
				float TotalPrice=(float)(newHouseList.getSourceDiscount()*newHouseList.getSourcearea())/10000.0F;
				SouceTotalPrice="优惠总价:"+save2point(TotalPrice)+"万元";
			}
		}else{
			SouceTotalPrice="总价：待定";
		}
		
		String SumHouseName=SourceBuilding+SourceUnitNum+SourceLayerNum+SourceRoomNum;
		
		
		// The layout is chosen only when a row is first inflated, so a recycled row keeps the
		// layout it was built with even if the tag has changed since.
		if(convertView==null){
			if(HouseTag==10001){
				convertView=inflater.inflate(R.layout.c_newhouselist_item2,null);
			}else{
				convertView=inflater.inflate(R.layout.c_newhouselist_item,null);
			}	
			custonHolder= new CustomHolder();
			custonHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			custonHolder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			custonHolder.tv_area=(TextView) convertView.findViewById(R.id.tv_area);
			custonHolder.tv_address=(TextView) convertView.findViewById(R.id.tv_address);
			custonHolder.tv_totalprice=(TextView) convertView.findViewById(R.id.tv_totalprice);
			custonHolder.img_week_logo=(ImageView) convertView.findViewById(R.id.img_week_logo);		
			convertView.setTag(custonHolder);
		}else{
			custonHolder =(CustomHolder) convertView.getTag();				
		}
		// The development name and the composed unit name are separated by two carriage returns.
		custonHolder.tv_title.setText(newHouseList.getNewHouse02()+"\r"+"\r"+SumHouseName);
		custonHolder.tv_type.setText(newHouseList.getSourcename());
		custonHolder.tv_area.setText(newHouseList.getSourcearea()+"㎡");			
		custonHolder.tv_address.setText("地址："+newHouseList.getAreaname());
		System.out.println("--------newHouseList.getSourceModelImg():"+newHouseList.getSourceModelImg());
		
		imageLoader.loadWebImage(SourceModelImg, custonHolder.img_week_logo);//加载图片
		custonHolder.tv_totalprice.setText(SouceTotalPrice);
		return convertView;		
	}

	/**
	 * @Title: checkData
	 * @Description: 检测属性数据是否存在
	 * @param data
	 * @return
	 */
	private boolean checkData(String data) {
		// Treats null, empty, the literal text "null" and "0" as missing.
		if (data != null && data.toString().length() != 0 && !data.equals("null") && !data.equals("0")) {
			return true;
		} 
		return false;
	}
	/**
	 * The "#.00" pattern always prints two decimals but no leading zero, so 12.5 gives "12.50" and
	 * 0.5 gives ".50".
	 */
	public String save2point(float f){		
		String p="#.00";
		DecimalFormat df=new DecimalFormat(p);
		String s=df.format(f);
		return s;
	}
	/**
	 * Holds one row's views so getView looks them up once per inflated row.
	 */
	private class CustomHolder{
		public TextView tv_title;
		public TextView tv_type;
		public TextView tv_area;
		public TextView tv_address;
		public TextView tv_totalprice;
		public ImageView img_week_logo;
		public Button btnDel;
	}
}
