/*
 * Lists refresh records, each row showing a time, an ordinal counter and a nested list of source
 * names built from the record's source list. In list mode the delete and detail areas are hidden.
 * Otherwise they are shown, padded from the top according to how many sources the row has, and
 * their icons report the row position to two OnThumbDeleteListener callbacks. A model value of 3,
 * fixed at construction, hides the source section. Rows reuse a holder kept in the view tag, while
 * the nested list gets a new adapter on every bind.
 */
package com.renletra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renletra.listener.OnThumbDeleteListener;
import com.renletra.main.R;
import com.renletra.model.ESFRefresh;
import com.renletra.model.IDandNAME;
import com.renletra.util.AppInfo;

import java.util.ArrayList;

public class ESFRefreshAdapter extends BaseAdapter {

	/**
	 * True hides the delete and detail areas; setFlag changes it without redrawing, so it takes
	 * effect when rows are next bound.
	 */
	private boolean isList = true;
	private Context mContext;
	/**
	 * Labels for the first ten rows, indexed by position.
	 */
	private String[] str = { "一", "二", "三", "四", "五", "六", "七", "八", "九", "十" };
	private LayoutInflater inflater;
	private ArrayList<ESFRefresh> refreshList;
	private SourcelistAdapter listadapter;
	private RefreshHolder refreshHolder;
	private OnThumbDeleteListener deleteListener;
	private OnThumbDeleteListener detailListener;
	/**
	 * Only the value 3 is checked, in getView.
	 */
	private int model;

	public ESFRefreshAdapter(Context context, int modle, OnThumbDeleteListener delete, OnThumbDeleteListener detail) {
		this.mContext = context;
		inflater = LayoutInflater.from(context);
		refreshList = new ArrayList<ESFRefresh>();
		this.deleteListener = delete;
		this.detailListener = detail;
		this.model = modle;
	}

	public void setData(ArrayList<ESFRefresh> data) {
		this.refreshList = data;
		notifyDataSetChanged();
	}

	public void setFlag(boolean flag) {
		this.isList = flag;
	}

	public void clear() {
		this.refreshList.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return refreshList.size();
	}

	@Override
	public Object getItem(int position) {
		return refreshList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return refreshList.get(position).getBookid();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ESFRefresh item = refreshList.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.i_esfrefresh_layout, null);
			refreshHolder = new RefreshHolder();
			refreshHolder.time = (TextView) convertView.findViewById(R.id.txt_refresh_time);
			refreshHolder.list = (ListView) convertView.findViewById(R.id.list_item);
			refreshHolder.layout_delete = (RelativeLayout) convertView.findViewById(R.id.layout_salepropert_left);
			refreshHolder.delete = (ImageView) convertView.findViewById(R.id.img_salepropert_delete);
			refreshHolder.layout_detail = (RelativeLayout) convertView.findViewById(R.id.layout_salepropert_right);
			refreshHolder.detail = (ImageView) convertView.findViewById(R.id.img_salepropert_right);

			refreshHolder.min_layout = (RelativeLayout) convertView.findViewById(R.id.min_layout);
			refreshHolder.source_layout = (RelativeLayout) convertView.findViewById(R.id.layout_source);

			refreshHolder.times = (TextView) convertView.findViewById(R.id.txt_refresh_times);
			convertView.setTag(refreshHolder);
		} else {
			refreshHolder = (RefreshHolder) convertView.getTag();
		}

		refreshHolder.time.setText(item.getTime());
		// Position 0 shows 一, position 9 shows 十; positions of 10 or more show the number in digits.
		refreshHolder.times.setText(position < str.length ? str[position] : String.valueOf(position + 1));
		if (isList) {
			refreshHolder.layout_delete.setVisibility(View.GONE);
			refreshHolder.layout_detail.setVisibility(View.GONE);
		} else {
			refreshHolder.layout_delete.setVisibility(View.VISIBLE);
			refreshHolder.layout_detail.setVisibility(View.VISIBLE);
		}

		if (model == 3) {
			refreshHolder.source_layout.setVisibility(View.GONE);
		}

		// A new adapter each time because SourcelistAdapter only appends; reusing one across binds
		// would pile up sources from earlier records.
		listadapter = new SourcelistAdapter(mContext, R.layout.i_textview_item);
		listadapter.add(item.getSourceList());
		refreshHolder.list.setAdapter(listadapter);
		// Runs after setAdapter, once the inner list already holds this record's sources.
		AppInfo.setListViewHeightBasedOnChildren(refreshHolder.list);

		// Approximate row height from the source count: n sources give n*30+70, so 2 sources give
		// 130 and a top padding of 65; with none it is 60, giving padding 30. setPadding takes
		// these values as pixels.
		double hight;
		if (item.getSourceList().size() != 0) {
			hight = item.getSourceList().size() * 30 + 70;
		} else {
			hight = 60.0;
		}

		refreshHolder.layout_delete.setPadding(0, (int) (hight / 2.0), 0, 0);
		refreshHolder.layout_detail.setPadding(0, (int) (hight / 2.0), 0, 0);

		// Each bind attaches new listeners carrying the current position, so a recycled row
		// reports the position it now shows.
		refreshHolder.delete.setOnClickListener(new deleteButtonListener(position));
		refreshHolder.detail.setOnClickListener(new detailButtonListener(position));
		return convertView;
	}

	private class RefreshHolder {
		private TextView time;
		private TextView times;
		private ListView list;
		private ImageView delete;
		private ImageView detail;
		private RelativeLayout layout_delete;
		private RelativeLayout layout_detail;
		private RelativeLayout min_layout;
		private RelativeLayout source_layout;
	}

	private class SourcelistAdapter extends BaseAdapter {

		private ArrayList<IDandNAME> mlist = new ArrayList<IDandNAME>();
		private LayoutInflater inflater;
		private int mRowLayout;

		public SourcelistAdapter(Context context, int mRowLayout) {
			inflater = LayoutInflater.from(context);
			this.mRowLayout = mRowLayout;
		}

		/**
		 * Appends without clearing, so each call adds to the rows already held.
		 */
		public void add(ArrayList<IDandNAME> appendData) {
			mlist.addAll(appendData);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mlist.size();
		}

		@Override
		public Object getItem(int position) {
			return mlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are kept as strings and parsed here; a non-numeric id makes parseInt throw
			// NumberFormatException.
			return Integer.parseInt(mlist.get(position).getId());
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			IDandNAME item = mlist.get(position);
			ListHolder listHolder;

			if (convertView == null) {
				listHolder = new ListHolder();
				convertView = inflater.inflate(mRowLayout, null);
				listHolder.sourceName = (TextView) convertView.findViewById(R.id.TextView);
				convertView.setTag(listHolder);
			} else {
				listHolder = (ListHolder) convertView.getTag();
			}
			listHolder.sourceName.setText(item.getName());
			return convertView;
		}

		private class ListHolder {
			private TextView sourceName;
		}
	}

	/**
	 * Passes the bound position to the delete callback; nothing happens when that callback is
	 * null.
	 */
	class deleteButtonListener implements View.OnClickListener {

		private int position;

		public deleteButtonListener(int pos) {
			this.position = pos;
		}

		@Override
		public void onClick(View v) {
			if (deleteListener != null) {
				deleteListener.onThumbDelete(position);
			}
		}

	}

	/**
	 * Detail clicks are reported through the same onThumbDelete method, but on the detail listener
	 * given to the constructor.
	 */
	class detailButtonListener implements View.OnClickListener {

		private int position;

		public detailButtonListener(int pos) {
			this.position = pos;
		}

		@Override
		public void onClick(View v) {
			if (detailListener != null) {
				detailListener.onThumbDelete(position);
			}
		}

	}

}
