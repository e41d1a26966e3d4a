/*
 * Shows Commission records in an Android list view, one row each with title, type, model, name and
 * phone. setData swaps in a caller's list, and add and clear modify the current list. Each of
 * these then asks the view to redraw. getView binds every row through a holder kept in the view's
 * tag, inflating a new row only when no recycled one is given.
 */
package com.renletra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renletra.main.R;
import com.renletra.model.Commission;

import java.util.ArrayList;

public class JEntrustHouseAdapter extends BaseAdapter{
	/**
	 * Backing list. setData stores the caller's list by reference, so add and clear then change
	 * that list.
	 */
	private ArrayList<Commission> entrustList;

	private LayoutInflater inflater;
	private Context mContext;

	
	public JEntrustHouseAdapter(Context context){
		mContext=context;
		inflater = LayoutInflater.from(context);	
		entrustList=new ArrayList<Commission>();
	}
	
	
	//设置数据
	public void setData(ArrayList<Commission> data){
		entrustList=data;
		notifyDataSetChanged();
	}


	public void add(ArrayList<Commission> appendData) {
		entrustList.addAll(appendData);
		notifyDataSetChanged();
	}

	
	public void clear() {
		entrustList.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return entrustList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the Commission as Object, so callers must cast it.
		return entrustList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the Commission's cid string parsed as an int. A cid that is not a decimal
		// integer throws NumberFormatException.
		return Integer.parseInt(entrustList.get(position).getCid()) ;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		Commission commission =entrustList.get(position);			
		
		if (convertView == null) {
		
				convertView = inflater.inflate(R.layout.i_entrusthouse_item, null);		
			
			entrustHolder = new EntrustHolder();
			entrustHolder.title = (TextView) convertView.findViewById(R.id.txt_entrust_title);
			entrustHolder.type = (TextView) convertView.findViewById(R.id.txt_entrust_type);
			entrustHolder.model = (TextView) convertView.findViewById(R.id.txt_entrust_model);
			entrustHolder.name = (TextView) convertView.findViewById(R.id.txt_entrust_name);
			entrustHolder.phone = (TextView) convertView.findViewById(R.id.txt_entrust_phone);
			
			// Keeping the holder in the tag lets recycled rows skip the findViewById lookups.
			convertView.setTag(entrustHolder);
		}else{
			entrustHolder = (EntrustHolder)convertView.getTag();
		}
		
		entrustHolder.title.setText(commission.getTitle());
		// Only the type gets the 类型： label prefix; the other fields are shown as they are.
		entrustHolder.type.setText("类型："+commission.getTypeName());		
		entrustHolder.model.setText(commission.getModel());		
		entrustHolder.name.setText(commission.getName());		
		entrustHolder.phone.setText(commission.getPhone());	
		
		return convertView;
		
	}
	
    
    /**
     * Holder for the row being bound, overwritten on every getView call.
     */
    private EntrustHolder entrustHolder;
	private class EntrustHolder {
		public TextView title;
		public TextView type;
		public TextView model;
		public TextView name;
		public TextView phone;
	}

}
