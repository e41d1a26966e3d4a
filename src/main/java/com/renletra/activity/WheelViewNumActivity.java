/*
 * Lets the user pick four single digits on four scrolling wheels and hands them back to the caller
 * as one four-character string. init looks up the views, sets the adapters and the shared fling
 * listener, fills the data and wires the return button, in that order. An optional "date" extra
 * such as "3210" sets where each wheel starts. The listener records the digit each wheel stops on.
 * The return button sends the four digits with RESULT_OK, and back sends RESULT_CANCELED.
 */
package com.renletra.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renletra.main.R;
import com.renletra.util.AppInfo;
import com.renletra.view.WheelView;
import com.renletra.widget.TosGallery;

import java.util.ArrayList;

public class WheelViewNumActivity extends BaseActivity {
	private WheelView mHouseWheel;
	private WheelView mRoomWheel;
	private WheelView mToiletWheel;
	private WheelView mBalconyWheel;
	private TextView goback;
	/**
	 * One list of the digits 0 to 9 is shared by all four adapters.
	 */
	private ArrayList<TextInfo> mNums = new ArrayList<TextInfo>();
	// 当前滚轮显示的位置索引值
	private int mCurHouse;
	private int mCurRoom;
	private int mCurToilet;
	private int mCurBalcony;
	// 传入的初始index值
	private int mNowHouse;
	private int mNowRoom;
	private int mNowToilet;
	private int mNowBalcony;
	
	/**
	 * A single listener serves all four wheels and tells them apart by reference. Because the item
	 * at each position holds the same index, the position a wheel stops at becomes its digit.
	 */
	private TosGallery.OnEndFlingListener mListener = new TosGallery.OnEndFlingListener() {
		@Override
		public void onEndFling(TosGallery v) {
			int pos = v.getSelectedItemPosition();
			if (v == mHouseWheel) {
				TextInfo info = mNums.get(pos);
				if (info.mIndex != mCurHouse) {
					mCurHouse = info.mIndex;
				}
			} else if (v == mRoomWheel) {
				TextInfo info = mNums.get(pos);
				if (info.mIndex != mCurRoom) {
					mCurRoom = info.mIndex;
				}
			} else if (v == mToiletWheel) {
				TextInfo info = mNums.get(pos);
				if (info.mIndex != mCurToilet) {
					mCurToilet = info.mIndex;
				}
			} else if (v == mBalconyWheel) {
				TextInfo info = mNums.get(pos);
				if (info.mIndex != mCurBalcony) {
					mCurBalcony = info.mIndex;
				}
			}
		};
	};
	
	@Override
	protected Context getContext() {
		return this;
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void init() {
		setContentView(R.layout.m_wheelnum_layout);
		setFinishOnTouchOutside(false);// 点击activity区域外时，不会finish掉本Activity
		initView();
		// Has to come before initData, which casts each wheel's adapter to WheelTextAdapter and
		// would fail if no adapter had been set.
		initParameter();
		initData();
		inintClick();
	}
	
	private void inintClick() {
		goback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				// The leading "" makes the plus signs join strings instead of adding numbers; for
				// example, 3, 2, 1 and 0 give "3210" rather than 6. Each value is 0 to 9, so the
				// result is always four characters.
				intent.putExtra("date", ""+mCurHouse+mCurRoom+mCurToilet+mCurBalcony);
				setResult(RESULT_OK, intent);
				WheelViewNumActivity.this.finish();
			}
		});
	}
	
	@SuppressLint("NewApi")
	private void initData() {
		Intent intent = getIntent();
		// The two-argument getString needs API 12, which is why the method has the NewApi
		// suppression. If the key is absent, all four start values stay 0.
		String date = intent.getExtras().getString("date", null);
		if(date!=null){
			// Each character is parsed on its own, so "3210" gives 3, 2, 1 and 0; the string must
			// hold at least four digit characters.
			mNowHouse = Integer.parseInt(date.substring(0,1));
			mNowRoom = Integer.parseInt(date.substring(1,2));
			mNowToilet = Integer.parseInt(date.substring(2,3));
			mNowBalcony = Integer.parseInt(date.substring(3,4));
		}
		mCurHouse = mNowHouse;
		mCurRoom = mNowRoom;
		mCurToilet = mNowToilet;
		mCurBalcony = mNowBalcony;
		// The loop checks the list size, not i, so it stops at exactly ten items with indexes 0 to
		// 9, and it adds nothing if the list is already full.
		for (int i = 0; mNums.size() < 10; i++) {
			mNums.add(new TextInfo(i, i+""));
		}
		((WheelTextAdapter) mHouseWheel.getAdapter()).setData(mNums);
		((WheelTextAdapter) mRoomWheel.getAdapter()).setData(mNums);
		((WheelTextAdapter) mToiletWheel.getAdapter()).setData(mNums);
		((WheelTextAdapter) mBalconyWheel.getAdapter()).setData(mNums);
		// Positions and digits match, so selecting position n shows digit n.
		mHouseWheel.setSelection(mNowHouse);
		mRoomWheel.setSelection(mNowRoom);
		mToiletWheel.setSelection(mNowToilet);
		mBalconyWheel.setSelection(mNowBalcony);
	}

	private void initParameter() {
		mHouseWheel.setOnEndFlingListener(mListener);
		mRoomWheel.setOnEndFlingListener(mListener);
		mToiletWheel.setOnEndFlingListener(mListener);
		mBalconyWheel.setOnEndFlingListener(mListener);
		
		mHouseWheel.setAdapter(new WheelTextAdapter(this));
		mRoomWheel.setAdapter(new WheelTextAdapter(this));
		mToiletWheel.setAdapter(new WheelTextAdapter(this));
		mBalconyWheel.setAdapter(new WheelTextAdapter(this));
		
	}

	private void initView() {
		mHouseWheel = (WheelView) findViewById(R.id.wheel_fang);
		mRoomWheel = (WheelView) findViewById(R.id.wheel_ting);
		mToiletWheel = (WheelView) findViewById(R.id.wheel_wei);
		mBalconyWheel = (WheelView) findViewById(R.id.wheel_yangtai);
		goback = (TextView) findViewById(R.id.btn_num_return);
	}
	
	protected class WheelTextAdapter extends BaseAdapter {
		ArrayList<TextInfo> mData = null;
		int mWidth = ViewGroup.LayoutParams.FILL_PARENT;
		/**
		 * This value is in dp; the constructor turns it into pixels.
		 */
		int mHeight = 40;
		Context mContext = null;

		public WheelTextAdapter(Context context) {
			super();
			mContext = context;
			// The dp-to-pixel conversion happens once per adapter, so every row that adapter
			// builds has the same height.
			mHeight = AppInfo.dip2px(context, mHeight);
		}
		
		public void setData(ArrayList<TextInfo> data) {
			mData = data;
			notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			return (mData != null ? mData.size() : 0);
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView textView = null;
			// Only a newly made TextView gets its size, gravity and font settings; a recycled view
			// keeps those it already has.
			if (convertView == null) {
				convertView = (View) new TextView(mContext);
				convertView.setLayoutParams(new TosGallery.LayoutParams(
						mWidth, mHeight));
				((TextView) convertView).setGravity(Gravity.CENTER);
				((TextView) convertView)
						.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20.0f);
				((TextView) convertView).setTextColor(Color.BLACK);

			}
			if (textView == null) {
				textView = ((TextView) convertView);
			}

			TextInfo info = mData.get(position);
			textView.setText(info.mText);
			// The color comes from each TextInfo, which is black unless it is changed.
			textView.setTextColor(info.mColor);
			return convertView;
		}
	}

	/**
	 * Holds a wheel item's numeric value, the text shown for it and its text color.
	 */
	protected class TextInfo {
		public int mIndex;
		public String mText;
		public int mColor = Color.BLACK;

		public TextInfo(int index, String text) {
			mIndex = index;
			mText = text;
		}
	}
	
	
	
	/**
	 * Finishes without putting a "date" extra in the result, unlike the return button.
	 */
	public void onBackPressed() {
		
		Intent intent = new Intent();
		setResult(RESULT_CANCELED, intent);
		finish();
	}
}
