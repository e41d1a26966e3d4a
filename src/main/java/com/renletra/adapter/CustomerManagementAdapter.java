/*
 * Shows customer records in a list and picks one of two row layouts for each row, depending on
 * whether the customer's remark is empty. getView records the chosen layout in the row's Holder
 * tag. A recycled row is reused only when its recorded layout matches the one the current item
 * needs; otherwise it is inflated again. Callers own the list contents through setCustAdapterList,
 * addData and clear, and must refresh the list view themselves afterwards.
 */
package com.renletra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renletra.main.R;
import com.renletra.model.CustomerManagemen;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户维护的适配器
 * 需要其他属性可自行添加
 */
public class CustomerManagementAdapter extends BaseAdapter{
	
	/**
	 * Used in getView to inflate both row layouts.
	 */
	private LayoutInflater inflater;
	/**
	 * Starts as an empty list so getCount returns 0 before any data arrives.
	 */
	private List<CustomerManagemen> mList;
	//记录条目使用的布局类型：有备注/无备注
	private int remark=1;
	/**
	 * Values stored in Holder.mreamk to mark which of the two layouts a recycled row was built
	 * from.
	 */
	private int noremark=0;
	
	
	public CustomerManagementAdapter(Context context){
		this.inflater=LayoutInflater.from(context);
		mList=new ArrayList<CustomerManagemen>();
	}
	/**
	 * Stores the caller's list itself, so later addData and clear calls also change that list.
	 */
	public void setCustAdapterList(List<CustomerManagemen>list){
		this.mList=list;
	}
	public void addData(List<CustomerManagemen>mListcust){
		mList.addAll(mListcust);
	}
	public void clear(){
		mList.clear();
	}
	@Override
	public int getCount() {
		return mList.size();
	}
	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// getRemark must not return null, because equals is called on its result; an empty remark
		// selects the layout without a remark.
		CustomerManagemen cust=mList.get(position);
		
		if(!mList.get(position).getRemark().equals("")){
			//说明有备注
			Holder holder;
			// With no recycled view, the remark layout is inflated and its views are looked up
			// once and cached in the tag.
			if(convertView==null){
				convertView=inflater.inflate(R.layout.i_customer_listview_item_remark, null);
				holder=new Holder();
				holder.mreamk=remark;
				holder.textteam=(TextView)convertView.findViewById(R.id.customer_item_team_id);
				holder.textname=(TextView)convertView.findViewById(R.id.customer_item_name_id);
				holder.texthoustype=(TextView)convertView.findViewById(R.id.custormer_itme_houstpye_id);
				holder.textphone=(TextView)convertView.findViewById(R.id.custormer_item_phone_id);
				holder.textremark=(TextView)convertView.findViewById(R.id.customer_item_remark_id);
				
				convertView.setTag(holder);
			}else {
				holder=(Holder)convertView.getTag();
				// A recycled row built from the layout without a remark has no remark field, so it
				// is thrown away and the remark layout is inflated in its place.
				if(holder.mreamk!=remark){
					convertView=inflater.inflate(R.layout.i_customer_listview_item_remark, null);
					holder=new Holder();
					holder.mreamk=remark;
					holder.textteam=(TextView)convertView.findViewById(R.id.customer_item_team_id);
					holder.textname=(TextView)convertView.findViewById(R.id.customer_item_name_id);
					holder.texthoustype=(TextView)convertView.findViewById(R.id.custormer_itme_houstpye_id);
					holder.textphone=(TextView)convertView.findViewById(R.id.custormer_item_phone_id);
					holder.textremark=(TextView)convertView.findViewById(R.id.customer_item_remark_id);
					
					convertView.setTag(holder);
				}
			}
			// Only the value 1 shows the group-buy label. Every other value hides it, and a
			// recycled row never keeps an old visibility.
			int goup=cust.getIsgroupbuy();
			if(goup==1){
				holder.textteam.setVisibility(View.VISIBLE);
			}else {
				holder.textteam.setVisibility(View.GONE);
			}
			
			//根据得到的数据来进行判断，来进行赋值
			holder.textname.setText(cust.getClient_fullname());
			
			// An empty intended layout shows a fixed placeholder text instead of a blank field.
			if(cust.getIntentionmodel().equals("")){
				holder.texthoustype.setText("户型未定");
			}else {
				holder.texthoustype.setText(cust.getIntentionmodel());
			}
			holder.textphone.setText(cust.getClient_cellphone());
			holder.textremark.setText(cust.getRemark());
		}else {
			Holder holder;
			// This branch mirrors the one above, but uses the row layout without a remark and its
			// own set of view ids.
			if(convertView==null){
				convertView=inflater.inflate(R.layout.i_customer_listview_item, null);
				holder=new Holder();
				holder.mreamk=noremark;
				holder.textteam=(TextView)convertView.findViewById(R.id.customer_item_team1_id);
				holder.textname=(TextView)convertView.findViewById(R.id.customer_item_name1_id);
				holder.texthoustype=(TextView)convertView.findViewById(R.id.custormer_itme_houstpye1_id);
				holder.textphone=(TextView)convertView.findViewById(R.id.customer_item_phone1_id);
				
				convertView.setTag(holder);
			}else {
				holder=(Holder)convertView.getTag();
				// The reverse case: a recycled remark row is replaced, so the layout type always
				// matches the item.
				if(holder.mreamk!=noremark){
					convertView=inflater.inflate(R.layout.i_customer_listview_item, null);
					holder=new Holder();
					holder.mreamk=noremark;
					holder.textteam=(TextView)convertView.findViewById(R.id.customer_item_team1_id);
					holder.textname=(TextView)convertView.findViewById(R.id.customer_item_name1_id);
					holder.texthoustype=(TextView)convertView.findViewById(R.id.custormer_itme_houstpye1_id);
					holder.textphone=(TextView)convertView.findViewById(R.id.customer_item_phone1_id);
					convertView.setTag(holder);
				}
			}
			int goup=cust.getIsgroupbuy();
			if(goup==1){
				holder.textteam.setVisibility(View.VISIBLE);
			}else {
				holder.textteam.setVisibility(View.GONE);
			}
			
			//根据得到的数据来进行判断，来进行赋值
			holder.textname.setText(cust.getClient_fullname());
			
			if(cust.getIntentionmodel().equals("")){
				holder.texthoustype.setText("户型未定");
			}else {
				holder.texthoustype.setText(cust.getIntentionmodel());
			}
			holder.textphone.setText(cust.getClient_cellphone());
		}	
		// Returns the reused view or the newly inflated one, whichever the branch produced.
		return convertView;
	}
    /**
     * Caches the row's views; mreamk holds remark or noremark so getView can tell which layout the
     * cached views belong to.
     */
    private class Holder{
    	public int mreamk;
    	//团购客户标示
    	public TextView textteam;
    	//展示客户姓名
    	public TextView textname;
    	//意向户型
    	public TextView texthoustype;
    	//展示客户电话
    	public TextView textphone;
    	//客户备注
    	public TextView textremark;
    }
	
}
