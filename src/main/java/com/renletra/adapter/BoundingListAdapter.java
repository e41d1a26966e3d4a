/*
 * Fills i_bounding_item rows from BoundingItem records: title, area and street text, three listing
 * counts, and a picture fetched by CustomImageLoader from the item's image path. setData swaps in
 * the caller's list and add appends to it, and both refresh the list view.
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
import com.renletra.model.BoundingItem;

import java.util.ArrayList;

public class BoundingListAdapter extends BaseAdapter {
	
	private ArrayList<BoundingItem> boundList;
	private LayoutInflater inflater;
	private CustomImageLoader  imageLoader;
    private Context context;
    /**
     * Reassigned on each getView call to the holder of the row being bound.
     */
    private BoundingHolder boundingHolder;
    
    public BoundingListAdapter(Context context) {
        this.context = context;
        // One loader instance serves every row of this adapter.
        this.imageLoader = new CustomImageLoader();
        inflater = LayoutInflater.from(context);
        boundList = new ArrayList<BoundingItem>();
    }
    
    public void setData(ArrayList<BoundingItem> data) {
    	boundList = data;
        notifyDataSetChanged();
    }
    
    public void add(ArrayList<BoundingItem> appendData) {
        boundList.addAll(appendData);
        notifyDataSetChanged();
    }
    
	@Override
	public int getCount() {
		return boundList.size();
	}

	@Override
	public Object getItem(int position) {
		return boundList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the item's bid as the row id rather than its position.
		return boundList.get(position).getBid();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		BoundingItem boundItem = boundList.get(position);
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.i_bounding_item, null);
			boundingHolder = new BoundingHolder();
			boundingHolder.img = (ImageView)convertView.findViewById(R.id.img_cusmanage_pic);
			boundingHolder.title = (TextView)convertView.findViewById(R.id.txt_cusmanage_title);
			boundingHolder.area = (TextView)convertView.findViewById(R.id.txt_cusmanage_area);
			boundingHolder.stree = (TextView)convertView.findViewById(R.id.txt_cusmanage_stree);
			boundingHolder.newNum = (TextView)convertView.findViewById(R.id.btn_cusmanage_newNum);
			boundingHolder.rentNum = (TextView)convertView.findViewById(R.id.btn_cusmanage_rentNum);
			boundingHolder.shhNum = (TextView)convertView.findViewById(R.id.btn_cusmanage_shhNum);
			convertView.setTag(boundingHolder);
		}else{
			boundingHolder = (BoundingHolder) convertView.getTag();
		}
		
		boundingHolder.title.setText(boundItem.getTitle());
		boundingHolder.area.setText(boundItem.getArea());
		// A hyphen joins street to area only when area is non-empty: area "Futian" and street
		// "Huaqiang" show "Futian" and "-Huaqiang", while an empty area shows just "Huaqiang".
		if(boundItem.getArea().length() != 0) {
			boundingHolder.stree.setText("-"+boundItem.getStree());
		}else {
			boundingHolder.stree.setText(boundItem.getStree());
		}
		
		// Each count sits between a fixed label and a unit; a count of 3 becomes the label, then
		// 3, then the unit.
		boundingHolder.newNum.setText("新房："+boundItem.getNewNum()+"套");
		boundingHolder.rentNum.setText("租房："+boundItem.getRentNum()+"套");
		boundingHolder.shhNum.setText("二手房："+boundItem.getShhNum()+"套");
		// Called on every bind, so a recycled row's image view is given the current item's path.
		imageLoader.loadWebImage(boundItem.getImgpath(), boundingHolder.img);
		return convertView;
	}
	
	private class BoundingHolder {
		private ImageView img ;
		private TextView title;
		private TextView area ;
		private TextView stree;
		private TextView newNum;
		private TextView shhNum ;
		private TextView rentNum;
		
	}
}
