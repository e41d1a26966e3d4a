/*
 * Lists JSaleProperty records, each row showing title, total, building, layout, area, time and
 * click count; in edit mode every row also shows two action areas. Taps come back through the two
 * OnThumbDeleteListener callbacks given at construction. The left area reports the row position to
 * deleteListener, and the right area reports the record's sid to detailListener. setData, add,
 * remove and clear change the list and redraw it, while setFlag switches between plain list mode
 * and edit mode.
 */
package com.renletra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renletra.listener.OnThumbDeleteListener;
import com.renletra.main.R;
import com.renletra.model.JSaleProperty;

import java.util.ArrayList;

public class PropertyManageListAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	private ArrayList<JSaleProperty> saleProperties;
	private SalePropertyHolder salePropertyHolder;
	private OnThumbDeleteListener deleteListener, detailListener;
	/**
	 * True means plain list mode, in which both action areas are hidden.
	 */
	private boolean isList = true;

	public PropertyManageListAdapter(Context context,
			OnThumbDeleteListener deleteListener,
			OnThumbDeleteListener detailListener) {
		super();
		mContext = context;
		inflater = LayoutInflater.from(context);
		saleProperties = new ArrayList<JSaleProperty>();
		this.deleteListener = deleteListener;
		this.detailListener = detailListener;
	}

	/**
	 * Keeps the given list itself, so add, remove and clear then change that same list.
	 */
	public void setData(ArrayList<JSaleProperty> data) {
		saleProperties = data;
		notifyDataSetChanged();
	}

	/**
	 * Does not redraw; the new mode appears on the next getView, e.g. after a notifyDataSetChanged
	 * triggered by another call.
	 */
	public void setFlag(boolean str) {
		isList = str;
	}

	public void add(ArrayList<JSaleProperty> appendData) {
		saleProperties.addAll(appendData);
		notifyDataSetChanged();
	}
	
	public String getSourceTitle(int position) {
		return saleProperties.get(position).getTitle();
	}

	/**
	 * Later rows shift down one index, and the redraw that follows rebinds their delete listeners
	 * to the new positions.
	 */
	public void remove(int position) {
		saleProperties.remove(position);
		notifyDataSetChanged();
	}

	public void clear() {
		saleProperties.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return saleProperties.size();
	}

	@Override
	public Object getItem(int position) {
		return saleProperties.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The record's sid serves as the row id, the same value the detail callback receives.
		return saleProperties.get(position).getSid();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final JSaleProperty jSaleProperty = saleProperties.get(position);
		// A holder is created once per inflated row and kept as its tag, and recycled rows reuse
		// it.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.i_jsalepropert_listview_item, null);
			salePropertyHolder = new SalePropertyHolder();
			salePropertyHolder.layout_salepropert_left = (RelativeLayout) convertView
					.findViewById(R.id.layout_salepropert_left);
			salePropertyHolder.layout_salepropert_right = (RelativeLayout) convertView
					.findViewById(R.id.layout_salepropert_right);
			salePropertyHolder.txt_salepropert_title = (TextView) convertView
					.findViewById(R.id.txt_salepropert_title);
			salePropertyHolder.txt_salepropert_total = (TextView) convertView
					.findViewById(R.id.txt_salepropert_total);
			salePropertyHolder.txt_salepropert_loupan = (TextView) convertView
					.findViewById(R.id.txt_salepropert_loupan);
			salePropertyHolder.txt_salepropert_huxing = (TextView) convertView
					.findViewById(R.id.txt_salepropert_huxing);
			salePropertyHolder.txt_salepropert_mianji = (TextView) convertView
					.findViewById(R.id.txt_salepropert_mianji);
			salePropertyHolder.txt_salepropert_time = (TextView) convertView
					.findViewById(R.id.txt_salepropert_time);
			salePropertyHolder.txt_salepropert_hitNO = (TextView) convertView
					.findViewById(R.id.txt_salepropert_hitNO);
			convertView.setTag(salePropertyHolder);
		} else {
			salePropertyHolder = (SalePropertyHolder) convertView.getTag();
		}
		salePropertyHolder.txt_salepropert_title.setText(jSaleProperty
				.getTitle());
		salePropertyHolder.txt_salepropert_total.setText(jSaleProperty
				.getTotal());
		salePropertyHolder.txt_salepropert_loupan.setText(jSaleProperty
				.getHouses());
		salePropertyHolder.txt_salepropert_huxing.setText(jSaleProperty
				.getHuxing());
		salePropertyHolder.txt_salepropert_mianji.setText(jSaleProperty
				.getArea());
		salePropertyHolder.txt_salepropert_time.setText(jSaleProperty.getTime());
		salePropertyHolder.txt_salepropert_hitNO.setText(jSaleProperty
				.getClicks());

		// Listeners are replaced on every bind so that a recycled row reports its current position
		// and sid.
		salePropertyHolder.layout_salepropert_left
				.setOnClickListener(new deleteButtonListener(position));
		salePropertyHolder.layout_salepropert_right
				.setOnClickListener(new detailButtonListener(jSaleProperty
						.getSid()));

		// Visibility is set in both branches because a recycled row may still carry the other
		// mode's state.
		if (isList) {
			salePropertyHolder.layout_salepropert_left.setVisibility(View.GONE);
			salePropertyHolder.layout_salepropert_right
					.setVisibility(View.GONE);
		} else {
			salePropertyHolder.layout_salepropert_left
					.setVisibility(View.VISIBLE);
			salePropertyHolder.layout_salepropert_right
					.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	private class SalePropertyHolder {
		public RelativeLayout layout_salepropert_left,
				layout_salepropert_right;
		public TextView txt_salepropert_title, txt_salepropert_total,
				txt_salepropert_loupan, txt_salepropert_huxing,
				txt_salepropert_mianji, txt_salepropert_time,
				txt_salepropert_hitNO;
	}

	
	/**
	 * Captures the row position at bind time and passes it to deleteListener, doing nothing when
	 * no listener was given.
	 */
	class deleteButtonListener implements android.view.View.OnClickListener {

		private int position;

		public deleteButtonListener(int pos) {
			position = pos;
		}

		@Override
		public void onClick(View v) {
			// 响应提交的回调
			if (deleteListener != null) {
				deleteListener.onThumbDelete(position);
			}
		}
	}

	
	/**
	 * Sends the record's sid to detailListener through the same onThumbDelete method that deletion
	 * uses.
	 */
	class detailButtonListener implements android.view.View.OnClickListener {

		private int houseSourceId;

		public detailButtonListener(int id) {
			houseSourceId = id;
		}

		@Override
		public void onClick(View v) {
			// 响应提交的回调
			if (detailListener != null) {
				detailListener.onThumbDelete(houseSourceId);
			}
		}
	}
}
