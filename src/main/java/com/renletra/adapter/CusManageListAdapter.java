/*
 * Lists a user's managed house sources and switches each row between a normal mode and an edit
 * mode. Data comes in through setData, add, remove and clear, each followed by
 * notifyDataSetChanged. setFlag only records the mode, so rows reflect it after their next rebind.
 * getView fills the texts and image, shows or hides four areas by mode, and attaches fresh click
 * handlers that forward to the three OnThumbDeleteListener callbacks given to the constructor:
 * delete and refresh receive the row position, detail receives the house id.
 */
package com.renletra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renletra.imageloader.CustomImageLoader;
import com.renletra.listener.OnThumbDeleteListener;
import com.renletra.main.R;
import com.renletra.model.HousesSource;

import java.util.ArrayList;

public class CusManageListAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	private ArrayList<HousesSource> HousesSourceList;
	private CusManageHolder cusmanageHolder;
	/**
	 * Three callbacks sharing one interface; any of them may be null, and a tap on its area then
	 * does nothing.
	 */
	private OnThumbDeleteListener deleteListener,refreshListener,detailListener;
	private CustomImageLoader imageLoader;
	/**
	 * Edit-mode flag, false until setFlag is called.
	 */
	private boolean isEdit;

	public CusManageListAdapter(Context context, OnThumbDeleteListener delelistener,OnThumbDeleteListener refreshlistener,OnThumbDeleteListener detaillistener) {
		mContext = context;
		inflater = LayoutInflater.from(context);
		HousesSourceList = new ArrayList<HousesSource>();
		this.deleteListener = delelistener;
		this.refreshListener= refreshlistener;
		this.detailListener = detaillistener;  //详情
		imageLoader = new CustomImageLoader();
	}

	/**
	 * Keeps the caller's list rather than a copy, so add, remove and clear change that list too.
	 */
	public void setData(ArrayList<HousesSource> data) {
		HousesSourceList = data;		
		notifyDataSetChanged();
	}
	/**
	 * Does not notify, so visible rows switch mode only when the list is next rebound, for example
	 * after notifyDataSetChanged.
	 */
	public void setFlag(boolean isEdit){		
		this.isEdit=isEdit;	
	}
	/**
	 * 增加数据实现上拉加载更多时数据的增加
	 * 
	 * @param appendData
	 */
	public void add(ArrayList<HousesSource> appendData) {		
		// Appended items take positions after the current ones, so handlers already bound to
		// earlier rows keep valid positions.
		HousesSourceList.addAll(appendData);		
		notifyDataSetChanged();
	}
	
	public void clear(){
		HousesSourceList.clear();
		notifyDataSetChanged();
	}
	/**
	 * Builds the same text as a row's title: the development name followed directly by the model.
	 */
	public String getSourceTitle(int position) {
		return HousesSourceList.get(position).getHouses()+ HousesSourceList.get(position).getModel();
	}	
	/**
	 * Items after the removed one shift down by one, and the rebind triggered here gives every
	 * visible row a handler with its new position.
	 */
	public void remove(int position) {
		HousesSourceList.remove(position);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return HousesSourceList.size();
	}

	@Override
	public Object getItem(int position) {
		return HousesSourceList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are the house ids, the same values the detail handler passes on.
		return HousesSourceList.get(position).getHid();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HousesSource housesSource = HousesSourceList.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.i_zcusmanage_list_item, null);
			cusmanageHolder = new CusManageHolder();
			cusmanageHolder.layout_delete=(RelativeLayout) convertView.findViewById(R.id.layout_cusmanage_left1);
			cusmanageHolder.layout_img=(RelativeLayout) convertView.findViewById(R.id.layout_cusmanage_left2);
			cusmanageHolder.pic = (ImageView) convertView.findViewById(R.id.img_cusmanage_pic);
			cusmanageHolder.title = (TextView) convertView.findViewById(R.id.txt_cusmanage_title);
			cusmanageHolder.houseType = (TextView) convertView.findViewById(R.id.txt_cusmanage_houseType);
			cusmanageHolder.area = (TextView) convertView.findViewById(R.id.txt_cusmanage_area);
			cusmanageHolder.totalPrice = (TextView) convertView.findViewById(R.id.txt_cusmanage_totalPrice);
			cusmanageHolder.layout_refresh=(RelativeLayout) convertView.findViewById(R.id.layout_cusmanage_refresh);
			cusmanageHolder.refresh = (TextView)convertView.findViewById(R.id.btn_cusmanage_refresh);  //刷新     
			cusmanageHolder.layout_detail=(RelativeLayout) convertView.findViewById(R.id.layout_cusmanage_right);          
			convertView.setTag(cusmanageHolder);

		} else {
			cusmanageHolder = (CusManageHolder) convertView.getTag();
		}
		cusmanageHolder.title.setText(housesSource.getHouses()+ housesSource.getModel());
		cusmanageHolder.houseType.setText(housesSource.getHouseType());
		cusmanageHolder.area.setText(housesSource.getArea()+"㎡");
		cusmanageHolder.totalPrice.setText(housesSource.getTotalPrice()+ "万");
		
		imageLoader.loadWebImage(housesSource.getUri(), cusmanageHolder.pic);	
		// Edit mode shows the delete and detail areas and hides the picture and refresh areas;
		// normal mode reverses all four, so a recycled row is reset in either mode.
		if(isEdit==true){
			//编辑状态	
			cusmanageHolder.layout_delete.setVisibility(View.VISIBLE);;
			cusmanageHolder.layout_img.setVisibility(View.GONE);
			cusmanageHolder.layout_refresh.setVisibility(View.GONE);
			cusmanageHolder.layout_detail.setVisibility(View.VISIBLE);	
		}else{
			cusmanageHolder.layout_delete.setVisibility(View.GONE);;
			cusmanageHolder.layout_img.setVisibility(View.VISIBLE);
			cusmanageHolder.layout_refresh.setVisibility(View.VISIBLE);
			cusmanageHolder.layout_detail.setVisibility(View.GONE);							
		}
		// The refresh text shows only when the item's refresh flag equals 1; any other value hides
		// it.
		if(housesSource.getRefresh()==1){
			cusmanageHolder.refresh.setVisibility(View.VISIBLE);
		}else{
			cusmanageHolder.refresh.setVisibility(View.GONE);
		}
		
		// New handlers are attached on every bind because a recycled row would otherwise still
		// carry the position or id of the item it showed before.
		cusmanageHolder.layout_delete.setOnClickListener(new deleteButtonListener(position));//删除
		cusmanageHolder.layout_detail.setOnClickListener(new detailButtonListense(housesSource.getHid()));//详情
		cusmanageHolder.layout_refresh.setOnClickListener(new refreshButtonListener(position));//刷新
		return convertView;
	}

	private class CusManageHolder {
		private ImageView pic;
		private TextView title;
		private TextView houseType;
		private TextView area;
		private TextView totalPrice;
		private RelativeLayout layout_delete,layout_img;
		private RelativeLayout layout_detail;
		private RelativeLayout layout_refresh;
		private TextView refresh;  
	} 


	/**
	 * Forwards a tap on the delete area to the delete callback with the position captured at bind
	 * time.
	 */
	class deleteButtonListener implements View.OnClickListener {
		private int pos;
		public deleteButtonListener(int position){
			pos=position;
		}
		@Override
		public void onClick(View v) {
			if (deleteListener != null)
				deleteListener.onThumbDelete(pos);
		}
	}
	
	/**
	 * Forwards a tap on the refresh area to the refresh callback, which uses the same
	 * onThumbDelete method with the bound position.
	 */
	class refreshButtonListener implements View.OnClickListener {
		private int pos;
		public refreshButtonListener(int position){
			pos=position;
		}
		@Override
		public void onClick(View v) {
			if (refreshListener != null)
				refreshListener.onThumbDelete(pos);
		}
	}
	/**
	 * Passes the house id rather than the position, so the detail callback receives the item's own
	 * id.
	 */
	class detailButtonListense implements View.OnClickListener {
		private int houseSourceId;
		public detailButtonListense(int houseSourceId){
			this.houseSourceId = houseSourceId;
		}
		@Override
		public void onClick(View v) {
			if (detailListener != null){
				detailListener.onThumbDelete(houseSourceId);
			}
		}
	}	
}
