/*
 * Binds a list of AskHouse records into rows of the i_askhousemanager_item layout, recycling row
 * views through a holder stored in each row's tag. Callers replace or extend the list with
 * setData, add and clear, and each of these refreshes the view; setFlag switches whether the
 * right-hand area of each row is hidden. Taps on a row's detail or delete image pass the record's
 * aid, parsed as an int, to the matching OnThumbDeleteListener given to the constructor.
 */
package com.renletra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renletra.listener.OnThumbDeleteListener;
import com.renletra.main.R;
import com.renletra.model.AskHouse;

import java.util.ArrayList;

public class AskManageListAdapter extends BaseAdapter {
	
    private Context mContext;
    private LayoutInflater inflater;
    private ArrayList<AskHouse> askList;
    /**
     * Scratch reference reassigned on every getView call; it is only meaningful within that call.
     */
    private AskHouseHolder askhouseHolder;
    /**
     * True hides layout_right in every row; false shows it.
     */
    private boolean isList = true;
    private OnThumbDeleteListener deleteListener;
    /**
     * Same listener interface as deleteListener; which instance receives onThumbDelete tells a
     * detail tap from a delete tap.
     */
    private OnThumbDeleteListener detailListener;
    
    public AskManageListAdapter(Context context, OnThumbDeleteListener delete, OnThumbDeleteListener detail) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        askList = new ArrayList<AskHouse>();
        deleteListener = delete;
        detailListener = detail;
    }
    
    public void setData(ArrayList<AskHouse> data) {
    	// Keeps the caller's list itself, so later add and clear change that same list.
    	askList = data;
        notifyDataSetChanged();
    }
    
    public void setFlag(boolean flag) {
    	// Does not call notifyDataSetChanged, so the new value reaches rows only when they are
    	// next bound.
    	isList = flag;
    }
    
    public void add(ArrayList<AskHouse> appendData){
    	askList.addAll(appendData);
        notifyDataSetChanged();
    }
        
    public void clear(){
    	askList.clear();
        notifyDataSetChanged();
    }
    
	@Override
	public int getCount() {
		return askList.size();
	}

	@Override
	public Object getItem(int position) {
		return askList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The aid string must be a whole number within int range, or parseInt throws
		// NumberFormatException.
		return Integer.parseInt(askList.get(position).getAid());
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AskHouse askhouse = askList.get(position);

		// A new row inflates the layout and stores its holder in the tag; a recycled row reads the
		// holder back, so the view lookups are not repeated.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.i_askhousemanager_item, null);
			askhouseHolder = new AskHouseHolder();
			askhouseHolder.areaname = (TextView) convertView.findViewById(R.id.txt_ask_areaname);
			askhouseHolder.room = (TextView) convertView.findViewById(R.id.txt_ask_room);
			askhouseHolder.price = (TextView) convertView.findViewById(R.id.txt_ask_price);
			askhouseHolder.name = (TextView) convertView.findViewById(R.id.txt_ask_name);
			askhouseHolder.phone = (TextView) convertView.findViewById(R.id.txt_ask_phone);
			askhouseHolder.layout_right = (LinearLayout) convertView.findViewById(R.id.layout_askmanage_right);
			askhouseHolder.detail = (ImageView) convertView.findViewById(R.id.img_ask_detail);
			askhouseHolder.delete = (ImageView) convertView.findViewById(R.id.img_ask_delete);
			convertView.setTag(askhouseHolder);
		} else {
			askhouseHolder = (AskHouseHolder) convertView.getTag();
		}

		// An empty area name is replaced by placeholder text; the same applies to room, user name
		// and phone below, while price is shown as given.
		askhouseHolder.areaname.setText("".equals(askhouse.getAreaName()) ? "区域暂无" : askhouse.getAreaName());

		if(askhouse.getTypes().equals("0")){
			askhouseHolder.room.setText("".equals(askhouse.getRoom()) ? "暂无" : (askhouse.getRoom()+"房"));
		}else{
			askhouseHolder.room.setText("".equals(askhouse.getRoom()) ? "暂无" : (askhouse.getRoom()+"房"));
		}
		askhouseHolder.price.setText(askhouse.getPrice());
		askhouseHolder.name.setText("".equals(askhouse.getUsername()) ? "暂无" : askhouse.getUsername());
		askhouseHolder.phone.setText("".equals(askhouse.getMobilephone()) ? "暂无" : askhouse.getMobilephone());
		if(isList) {
			askhouseHolder.layout_right.setVisibility(View.GONE);
		}else {
			askhouseHolder.layout_right.setVisibility(View.VISIBLE);
		}
		// Listeners are set again on each bind, because a recycled row view may have belonged to a
		// different record.
		askhouseHolder.detail.setOnClickListener(new detailButtonListener(askhouse.getAid()));
		askhouseHolder.delete.setOnClickListener(new deleteButtonListener(askhouse.getAid()));
		return convertView;
	}

	private class AskHouseHolder{
		public ImageView detail;
		public ImageView delete;
		public TextView areaname;
		public TextView room;
		public TextView price;
		public TextView name;
		public TextView phone;
		public TextView time;
		public LinearLayout layout_right;
    }
	
    /**
     * Carries the id captured at bind time; a null deleteListener makes the tap do nothing.
     */
    class deleteButtonListener implements android.view.View.OnClickListener {

        private String houseSourceId;

        public deleteButtonListener(String houseSourceId) {
            this.houseSourceId = houseSourceId;
        }

        public void onClick(View v)
        {
            if(deleteListener != null) {
            	deleteListener.onThumbDelete(Integer.parseInt(houseSourceId));
            }
        }
    }
    
    class detailButtonListener implements android.view.View.OnClickListener {

        private String houseSourceId;

        public detailButtonListener(String houseSourceId) {
            this.houseSourceId = houseSourceId;
        }

        public void onClick(View v)
        {
            if(detailListener != null) {
            	detailListener.onThumbDelete(Integer.parseInt(houseSourceId));
            }
        }
    }
}
