/*
 * Edits one scheduled refresh: the hour and minute at which it runs and, for modes 0 and 1, which
 * listings it covers. The launching intent supplies a title, the ESFRefresh being edited and a
 * mode. init finds the views, attaches the wheel adapters and then fills them from that refresh.
 * Listings are picked in ZMultiSelectActivity: they are fetched from the server the first time,
 * and after that the marked list it returns is reused. The confirm button checks the selection and
 * runs SaveRefreshTask, which sends hour, minute and listing ids with the refresh's book id and
 * closes with RESULT_OK and the mode on success.
 */
package com.renletra.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renletra.bll.ESFRefreshBll;
import com.renletra.bll.JPropertyManagerBll;
import com.renletra.main.R;
import com.renletra.model.ESFRefresh;
import com.renletra.model.IDandNAME;
import com.renletra.model.JSaleProperty;
import com.renletra.util.AppInfo;
import com.renletra.view.WheelView;
import com.renletra.widget.TosGallery;

import java.text.DecimalFormat;
import java.util.ArrayList;

@SuppressLint("NewApi")
public class JRefreshDetailActivity extends BaseActivity {

	private CheckBox isAll;
	private WheelView mHourWheel;
	private WheelView mMinuteWheel;
	/**
	 * Wheel values the user has settled on; the fling listener updates them and SaveRefreshTask
	 * sends them.
	 */
	private int mCurHour;
	/**
	 * Starting values parsed from the refresh's time, used only to place the wheels when the
	 * screen opens.
	 */
	private int mNowHour;
	private int mCurMinute;
	private int mNowMinute;
	private DecimalFormat df;
	/**
	 * Wheel rows; each entry's index equals its position, so a wheel position is also the hour or
	 * minute index.
	 */
	private ArrayList<TextInfo> mHour = new ArrayList<TextInfo>();
	private ArrayList<TextInfo> mMinute = new ArrayList<TextInfo>();
	private ListView list;
	private SourcelistAdapter listadapter;
	/**
	 * Listings currently chosen, shown in the list and sent on save. targetList holds the full
	 * marked list returned by the picker and stays empty until the picker first returns.
	 */
	private ArrayList<IDandNAME> sourceList;
	private ArrayList<IDandNAME> targetList;
	private int model;// 0出售，1出租，3经纪人
	private RelativeLayout title2;
	private ESFRefresh refresh;

	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	protected void init() {
		// Order matters: initParameter must attach the WheelTextAdapters before initData casts
		// each wheel's adapter to give it its rows.
		setContentView(R.layout.m_jrefreshdetail_layout);
		setRightButtonText("确定");
		initView();
		initParameter();
		initData();
	}

	private void initData() {
		sourceList = new ArrayList<IDandNAME>();
		targetList = new ArrayList<IDandNAME>();

		Intent intent = getIntent();
		setTitleTextNoShadow(intent.getExtras().getString("Title"));
		refresh = (ESFRefresh) intent.getSerializableExtra("refresh");
		// Any part written as "--" becomes "00", so a time with no value set opens at 00:00.
		String time = refresh.getTime().replace("--", "00");
		model = intent.getExtras().getInt("model");
		// Mode 3 has no listing choice, so the listing header and list are hidden.
		if (model == 3) {
			title2.setVisibility(View.GONE);
			list.setVisibility(View.GONE);
		}
		if (model != 3) {
			sourceList = refresh.getSourceList();
			// A first entry named "全部" means every listing is selected, so only the checkbox is
			// set and the list is not filled. An empty list opens with no listing chosen.
			if (sourceList != null && !sourceList.isEmpty() && sourceList.get(0).getName().equals("全部")) {
				isAll.setChecked(true);
			} else {
				listadapter.setData(sourceList);
				listadapter.notifyDataSetChanged();
			}
			// In modes 0 and 1 only the single digit at position 3 is read and used as a minute
			// index, e.g. "08:30" gives hour 8 and index 3, which the wheel shows as "30".
			mNowHour = Integer.parseInt(time.substring(0, 2));
			mNowMinute = Integer.parseInt(time.substring(3, 4));
		} else {
			// Mode 3 reads both minute digits, so "08:45" gives minute 45.
			mNowHour = Integer.parseInt(time.substring(0, 2));
			mNowMinute = Integer.parseInt(time.substring(3, 5));
		}

		mCurHour = mNowHour;
		mCurMinute = mNowMinute;

		df = new DecimalFormat("00");
		// Each loop runs until its list reaches the target size rather than counting to a bound,
		// so a second pass over these field lists adds nothing.
		for (int i = 0; mHour.size() < 24; i++) {
			mHour.add(new TextInfo(i, df.format(i)));
		}
		// Mode 3 offers every minute from 00 to 59; the other modes offer six ten-minute steps
		// labelled "00" to "50" with indexes 0 to 5.
		if (model == 3) {
			for (int i = 0; mMinute.size() < 60; i++) {
				mMinute.add(new TextInfo(i, df.format(i)));
			}
		} else {
			for (int i = 0; mMinute.size() < 6; i++) {
				mMinute.add(new TextInfo(i, i + "0"));
			}
		}

		((WheelTextAdapter) mHourWheel.getAdapter()).setData(mHour);
		((WheelTextAdapter) mMinuteWheel.getAdapter()).setData(mMinute);
		// Because indexes equal positions, the parsed values select their own rows directly.
		mHourWheel.setSelection(mNowHour);
		mMinuteWheel.setSelection(mNowMinute);
	}

	private void initParameter() {
		mHourWheel.setOnEndFlingListener(mListener);
		mMinuteWheel.setOnEndFlingListener(mListener);

		mHourWheel.setAdapter(new WheelTextAdapter(this));
		mMinuteWheel.setAdapter(new WheelTextAdapter(this));

	}

	private void initView() {
		mHourWheel = (WheelView) findViewById(R.id.wheel_hour);
		mMinuteWheel = (WheelView) findViewById(R.id.wheel_minute);
		isAll = (CheckBox) findViewById(R.id.isall);
		list = (ListView) findViewById(R.id.list);
		title2 = (RelativeLayout) findViewById(R.id.title2);
		listadapter = new SourcelistAdapter(getContext());
		list.setAdapter(listadapter);
	}

	public void selectSource(View view) {
		// Once the picker has returned, its marked list is reused instead of fetching again. The
		// request code is the mode, but onActivityResult switches only on the result code.
		if (targetList.size() > 0) {
			Intent intent = new Intent(getContext(), ZMultiSelectActivity.class);
			intent.putExtra("Title", "选择房源");
			Bundle bundle = new Bundle();
			bundle.putSerializable("list", targetList);
			intent.putExtras(bundle);
			startActivityForResult(intent, model);

		} else {
			showProgressDialog("正在获取房源详情。。。");
			LoadSourceTask lst = new LoadSourceTask(sourceList);
			lst.execute("");
		}
	}

	/**
	 * Fetches the user's sale or rent listings, marks those already chosen and opens the picker
	 * with them.
	 */
	private class LoadSourceTask extends
			AsyncTask<String, Integer, Integer> {

		private ArrayList<JSaleProperty> propertylist = new ArrayList<JSaleProperty>();
		private ArrayList<IDandNAME> list = new ArrayList<IDandNAME>();
		private ArrayList<IDandNAME> sourceList;
		
		public LoadSourceTask(ArrayList<IDandNAME> data){
			sourceList=data;
		}

		@Override
		protected Integer doInBackground(String... params) {
			// Any mode other than 0 or 1 keeps -1, which onPostExecute reports as a failure.
			int result = -1;
			switch (model) {
			case 0:
				// Asks for page 1 with a page size of 5000, so up to 5000 listings come back in
				// one request.
				result = new JPropertyManagerBll(getContext()).getSaleHouseList(
						1, 5000, 1, 0, propertylist);
				break;
			case 1:
				result = new JPropertyManagerBll(getContext()).getRentHouseList(
						1, 5000, 1, 0, propertylist);
				break;
			}
			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			hideProgressDialog();
			// A positive count opens the picker, zero means there are no listings, and a negative
			// value means the request failed.
			if (result > 0) {
				initList();
				Intent intent = new Intent(getContext(), ZMultiSelectActivity.class);
				intent.putExtra("Title", "选择房源");
				Bundle bundle = new Bundle();
				bundle.putSerializable("list", list);
				intent.putExtras(bundle);
				startActivityForResult(intent, model);
			} else if (result == 0) {
				simpleShowToast("没有更多的房源");
			} else {
				simpleShowToast("获取房源失败");
			}
		}

		private void initList() {
			for (JSaleProperty item : propertylist) {
				IDandNAME obj = new IDandNAME();
				obj.setId(item.getSid() + "");
				obj.setName(item.getTitle());
				// Listings are matched to the current choice by title, not by id, so two listings
				// sharing a title are both marked.
				for(IDandNAME o:sourceList){
					if(o.getName().equals(item.getTitle())){
						obj.setIschose(true);
					}
				}
				list.add(obj);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled; any other result leaves the current choice unchanged.
		switch (resultCode) {
		case RESULT_OK:
			sourceList = (ArrayList<IDandNAME>) data.getSerializableExtra("reslist");
			targetList = (ArrayList<IDandNAME>) data.getSerializableExtra("targetlist");
			listadapter.setData(sourceList);
			listadapter.notifyDataSetChanged();
			// Picking specific listings clears the all-listings checkbox; an empty pick leaves it
			// as it was.
			if(!sourceList.isEmpty()){
				isAll.setChecked(false);
			}
			break;

		default:
			break;
		}
	}

	
	// 通用的预约房源接口保存
	private class SaveRefreshTask extends
			AsyncTask<String, Integer, Integer> {

		/**
		 * Builds and sends the save request for the current mode on a background thread.
		 */
		@Override
		protected Integer doInBackground(String... params) {
			int result = 100;
			switch (model) {
			case 0:
				String isall;
				if (isAll.isChecked()) {
					isall = "1";
				} else {
					isall = "0";
				}
				// Joins the chosen ids with commas and removes the trailing comma, e.g. ids 12 and
				// 34 give "12,34"; an empty choice gives "".
				StringBuffer sb = new StringBuffer();
				for (IDandNAME item : sourceList) {
					sb.append(item.getId());
					sb.append(",");
				}
				if(sb.length()>0){
					sb.deleteCharAt(sb.lastIndexOf(","));
				}
				// The hour goes as two digits and the minute index gets a "0" appended, so hour 8
				// with index 3 sends "08" and "30".
				result = new ESFRefreshBll(getContext()).saveSaleBook(
						df.format(mCurHour),
						mCurMinute+"0", isall,
						sb.toString(), refresh.getBookid());
				break;
			case 1:
				String isall2;
				if (isAll.isChecked()) {
					isall2 = "1";
				} else {
					isall2= "0";
				}
				StringBuffer sb2 = new StringBuffer();
				for (IDandNAME item : sourceList) {
					sb2.append(item.getId());
					sb2.append(",");
				}
				if(sb2.length()>0){
					sb2.deleteCharAt(sb2.lastIndexOf(","));
				}
				result = new ESFRefreshBll(getContext()).saveRentBook(
						df.format(mCurHour),
						mCurMinute+"0", isall2,
						sb2.toString(), refresh.getBookid());
				break;
			// Mode 3 sends the exact minute padded to two digits, e.g. 5 becomes "05".
			case 3:
				result = new ESFRefreshBll(getContext()).saveJJRtBook(
						df.format(mCurHour),
						df.format(mCurMinute),
						refresh.getBookid());
				break;
			}
			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			hideProgressDialog();
			// On success the mode goes back to the caller with RESULT_OK and the screen closes; on
			// failure it stays open so the user can try again.
			if (result > 0) {
				simpleShowToast("保存预约刷新成功");
				Intent intent = new Intent();
				intent.putExtra("model", model);
				setResult(RESULT_OK, intent);
				finish();
			} else {
				simpleShowToast("保存预约刷新失败");
			}
		}
	}

	@Override
	public void onRightButtonClick(View view) {
		if (model != 3) {
			// Saving is refused when nothing is chosen and the checkbox is off, or when the choice
			// still starts with the "全部" entry but the checkbox has been cleared. Every other
			// state goes ahead, as does every mode 3 save.
			if (sourceList.size() == 0 && !isAll.isChecked()) {
				simpleShowToast("请选择需要刷新的房源");
			} else if(sourceList.size()>0){
			if (sourceList.get(0).getName().equals("全部") && !isAll.isChecked()) {
				simpleShowToast("请选择需要刷新的房源");
			} else {
				showProgressDialog("正在保存预约刷新设置");
				SaveRefreshTask srt = new SaveRefreshTask();
				srt.execute("");
			}
		}else{
			showProgressDialog("正在保存预约刷新设置");
			SaveRefreshTask srt = new SaveRefreshTask();
			srt.execute("");
		}
		} else {
			showProgressDialog("正在保存预约刷新设置");
			SaveRefreshTask srt = new SaveRefreshTask();
			srt.execute("");
		}

	}
	
	/**
	 * 房源列表适配器
	 */
	private class SourcelistAdapter extends BaseAdapter {
		/**
		 * setData stores the given list itself rather than a copy, so rows reflect the list
		 * sourceList referred to at the last setData call.
		 */
		private ArrayList<IDandNAME> mlist = new ArrayList<IDandNAME>();
		private LayoutInflater inflater;

		public SourcelistAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public void setData(ArrayList<IDandNAME> data) {
			mlist = data;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mlist.size();
		}

		@Override
		public Object getItem(int position) {
			// getItem and getItemId return null and 0 for every row, so rows carry no item or id
			// data.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ListHolder listHolder;
			IDandNAME item = mlist.get(position);
			if (convertView == null) {
				listHolder = new ListHolder();
				convertView = inflater
						.inflate(R.layout.i_company_item, null);
				listHolder.sourceName = (TextView) convertView
						.findViewById(R.id.txt_area_name);
				listHolder.check = (ImageView) convertView
						.findViewById(R.id.img_check);
				convertView.setTag(listHolder);
			} else {
				listHolder = (ListHolder) convertView.getTag();
			}
			// The check icon is shown on every row, since each listed item is a chosen one.
			listHolder.check.setVisibility(View.VISIBLE);
			listHolder.sourceName.setText(item.getName());
			listHolder.sourceName.setSingleLine(true);
			listHolder.sourceName.setEllipsize(TextUtils.TruncateAt.END);
			return convertView;
		}

		private class ListHolder {
			private TextView sourceName;
			private ImageView check;
		}
	}
	
	/**
	 * Records where a wheel stopped; after the screen opens, this is the only place mCurHour and
	 * mCurMinute change.
	 */
	private TosGallery.OnEndFlingListener mListener = new TosGallery.OnEndFlingListener() {
		@Override
		public void onEndFling(TosGallery v) {
			// The selected position indexes that wheel's row list, and the row's mIndex becomes
			// the new value.
			int pos = v.getSelectedItemPosition();
			if (v == mHourWheel) {
				TextInfo info = mHour.get(pos);
				if (info.mIndex != mCurHour) {
					mCurHour = info.mIndex;
				}
			} else if (v == mMinuteWheel) {
				TextInfo info = mMinute.get(pos);
				if (info.mIndex != mCurMinute) {
					mCurMinute = info.mIndex;
				}
			}
		}
	};

	/**
	 * One wheel row: its numeric index, its label and its text colour.
	 */
	protected class TextInfo {
		public int mIndex;
		public String mText;
		/**
		 * Opaque black in ARGB.
		 */
		public int mColor = 0xff000000;

		public TextInfo(int index, String text) {
			mIndex = index;
			mText = text;
		}
	}

	protected class WheelTextAdapter extends BaseAdapter {
		int mWidth = ViewGroup.LayoutParams.MATCH_PARENT;
		/**
		 * Row height in dp, converted to pixels in the constructor through AppInfo.dip2px.
		 */
		int mHeight = 40;
		ArrayList<TextInfo> mData = null;
		Context mContext = null;

		public WheelTextAdapter(Context ctx) {
			mContext = ctx;
			mHeight = AppInfo.dip2px(ctx, mHeight);
		}

		/**
		 * 设置展示数据
		 * @param data
		 */
		public void setData(ArrayList<TextInfo> data) {
			mData = data;
			notifyDataSetChanged();
		}

		public int getCount() {
			return ((mData != null) ? mData.size() : 0);
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		/**
		 * A centred 20dp TextView is created and styled only when no view is recycled; a recycled
		 * view is reused, and only its text and colour are reset.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tv = null;
			if (convertView == null) {
				convertView = tv = new TextView(mContext);
				convertView.setLayoutParams(new TosGallery.LayoutParams(mWidth,
						mHeight));

				tv = (TextView) convertView;
				tv.setGravity(Gravity.CENTER);

				tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
				tv.setTextColor(0xff000000);
			}

			if (tv == null) {
				tv = (TextView) convertView;
			}
			TextInfo info = mData.get(position);
			tv.setText(info.mText);
			tv.setTextColor(info.mColor);

			return convertView;
		}
	}
}
