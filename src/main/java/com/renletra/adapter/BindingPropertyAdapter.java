/*
 * Shows Property names in i_property_item rows, colouring the first occurrence of the current
 * search key and toggling per-row markers. setData sets the list and the search key together,
 * while addData and clear change that list in place. Two flags steer the markers: with type true a
 * row's choses image follows Property.isClick, and with type false its delete image follows
 * isDelete.
 */
package com.renletra.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renletra.main.R;
import com.renletra.model.Property;

import java.util.ArrayList;

public class BindingPropertyAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private ArrayList<Property> proList;
    private PropertyHolder proHolder;
    /**
     * Chooses which marker getView touches; the other marker keeps whatever visibility the layout
     * or an earlier bind left.
     */
    private boolean type;
    private String keySearch;
    private boolean isDelete;
    
    public BindingPropertyAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        proList = new ArrayList<Property>();
    }
    
    /**
     * The key set here is used to highlight every row, including rows appended later by addData.
     */
    public void setData(ArrayList<Property> data, String keyS) {
    	keySearch = keyS;
    	proList = data;
        notifyDataSetChanged();
    }
    
    public void addData(ArrayList<Property> data) {
    	proList.addAll(data);
    	notifyDataSetChanged();
    }
    
    public void clear(){
    	proList.clear();
        notifyDataSetChanged();
    }

    public void setType(boolean Atype){
    	// Neither setType nor setState refreshes the list; rows show the change only when next
    	// bound.
    	type = Atype;
    }
    
    public void setState(boolean state){
    	isDelete = state;
    }
    @Override
    public int getCount() {
        return proList.size();
    }

    @Override
    public Object getItem(int position) {
        return proList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return Integer.parseInt(proList.get(position).getPid());
    }

    @SuppressWarnings("deprecation")
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Property pro = proList.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.i_property_item, null);
            proHolder = new PropertyHolder();
            proHolder.name = (TextView) convertView.findViewById(R.id.txt_property_name);
            proHolder.choses = (ImageView) convertView.findViewById(R.id.img_property_chose);
            proHolder.delete = (ImageView) convertView.findViewById(R.id.img_property_delete);
            proHolder.layout = (RelativeLayout) convertView.findViewById(R.id.layout_property);
            convertView.setTag(proHolder);
        }else{
        	proHolder = (PropertyHolder) convertView.getTag();
        }
        
        if(!type) {
        	if(isDelete) {
        		proHolder.delete.setVisibility(View.VISIBLE);
        	}else {
        		proHolder.delete.setVisibility(View.GONE);
        	}
        }
        
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.comm_pinkword));
    	// 显示所相匹配的字符串
    	SpannableStringBuilder builder = new SpannableStringBuilder(pro.getPname());
    	// Only the first match is coloured: for the name "Sunny Garden" and the key "Garden",
    	// indexOf gives 6 and the span covers characters 6 to 12, end exclusive.
    	int chageTextColor = pro.getPname().indexOf(keySearch);
    	if(chageTextColor != -1){
    		builder.setSpan(colorSpan, chageTextColor, chageTextColor + keySearch.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        	proHolder.name.setText(builder);	 
    	}else {
    		// With no match the plain name is set, replacing any highlighted text a recycled row
    		// was showing.
    		proHolder.name.setText(pro.getPname());
    	}
        
    	// For choses, only the type-true case sets visibility: shown when isClick is true, gone
    	// otherwise.
    	if(pro.isClick()) {
    		if(type)
    			proHolder.choses.setVisibility(View.VISIBLE);
    	}else {
    		if(type)
    			proHolder.choses.setVisibility(View.GONE);
    	}
        return convertView;
    }

    private class PropertyHolder{
    	public RelativeLayout layout;
    	public TextView name;
    	public ImageView choses;
    	public ImageView delete;
    }

}
