/*
 * Fills the year, month and day wheels from mCurYear, mCurMonth and mCurDate, which start from
 * today or from the "date" extra. When a fling ends on the year or month wheel, the state is
 * updated and the day wheel is rebuilt for that month's length. The confirm button writes the
 * state back as yyyyMMdd. All three wheels share one fling listener, which tells them apart by
 * identity.
 */
package com.renletra.activity;

import android.content.Intent;
import android.view.View;

import com.renletra.main.R;
import com.renletra.view.WheelView;
import com.renletra.widget.TosGallery;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 日期滚轮选择，与WheelViewNumActivity用同样的滚轮和适配器。
 * 传入"date"（yyyyMMdd，缺省为今天）和"flag"（年、月、日三个滚轮是否显示，如"100"只选年，缺省"111"），
 * 确定后以"date"（yyyyMMdd）返回RESULT_OK，返回键为RESULT_CANCELED
 */
public class WheelViewDateActivity extends WheelViewNumActivity {
	/**
	 * The year wheel runs from here to ten years past the current year, and a year's wheel
	 * position is its offset from this value.
	 */
	private static final int START_YEAR = 1950;
	private WheelView mYearWheel;
	private WheelView mMonthWheel;
	private WheelView mDateWheel;
	// 当前选中的年、月（1-12）、日
	private int mCurYear;
	private int mCurMonth;
	private int mCurDate;

	private TosGallery.OnEndFlingListener mListener = new TosGallery.OnEndFlingListener() {
		@Override
		public void onEndFling(TosGallery v) {
			// Positions start at zero, so each wheel adds its own offset: START_YEAR for years,
			// and 1 for months and days.
			int pos = v.getSelectedItemPosition();
			if (v == mYearWheel) {
				mCurYear = START_YEAR + pos;
				setDates();
			} else if (v == mMonthWheel) {
				mCurMonth = pos + 1;
				setDates();
			} else if (v == mDateWheel) {
				// Changing the day needs no rebuild, because only the year and month change how
				// many days there are.
				mCurDate = pos + 1;
			}
		}
	};

	@Override
	protected void init() {
		setContentView(R.layout.m_wheeldate_layout);
		setFinishOnTouchOutside(false);// 点击activity区域外时，不会finish掉本Activity
		mYearWheel = (WheelView) findViewById(R.id.wheel_year);
		mMonthWheel = (WheelView) findViewById(R.id.wheel_month);
		mDateWheel = (WheelView) findViewById(R.id.wheel_date);

		Calendar calendar = Calendar.getInstance();
		mCurYear = calendar.get(Calendar.YEAR);
		mCurMonth = calendar.get(Calendar.MONTH) + 1;
		mCurDate = calendar.get(Calendar.DAY_OF_MONTH);
		String date = getIntent().getStringExtra("date");
		// Only the first eight characters are read, and they must be digits or parseInt throws.
		// Shorter or missing input keeps today's date.
		if (date != null && date.length() >= 8) {
			mCurYear = Integer.parseInt(date.substring(0, 4));
			mCurMonth = Integer.parseInt(date.substring(4, 6));
			mCurDate = Integer.parseInt(date.substring(6, 8));
		}
		String flag = getIntent().getStringExtra("flag");
		// flag must have at least three characters. Only '0' hides a wheel, and any other
		// character shows it.
		if (flag == null) {
			flag = "111";
		}
		showWheel(mYearWheel, R.id.text_year, flag.charAt(0));
		showWheel(mMonthWheel, R.id.text_month, flag.charAt(1));
		showWheel(mDateWheel, R.id.text_date, flag.charAt(2));

		// The day wheel is filled last, through setDates, because its length depends on the year
		// and month already chosen.
		setNums(mYearWheel, START_YEAR, calendar.get(Calendar.YEAR) + 10, mCurYear);
		setNums(mMonthWheel, 1, 12, mCurMonth);
		setDates();

		findViewById(R.id.btn_date_return).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Month and day are zero-padded to two digits, so month 3 and day 5 end the string
				// with 0305.
				intent.putExtra("date", String.format("%d%02d%02d", mCurYear, mCurMonth, mCurDate));
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	private void showWheel(WheelView wheel, int textId, char flag) {
		int visibility = flag == '0' ? View.GONE : View.VISIBLE;
		wheel.setVisibility(visibility);
		findViewById(textId).setVisibility(visibility);
	}

	/**
	 * 日的滚轮随年、月变化，超出当月天数的日改为当月最后一天
	 */
	private void setDates() {
		Calendar calendar = Calendar.getInstance();
		// The day is set to 1 so the month is not rolled over. Otherwise a Calendar left at day 31
		// and pointed at a 30-day month would roll into the next month and report the wrong
		// length.
		calendar.set(mCurYear, mCurMonth - 1, 1);
		int max = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		// In a 28-day February, a selected 31 becomes 28, which keeps the selection inside the
		// rebuilt wheel.
		mCurDate = Math.min(mCurDate, max);
		setNums(mDateWheel, 1, max, mCurDate);
	}

	private void setNums(WheelView wheel, int from, int to, int selected) {
		ArrayList<TextInfo> nums = new ArrayList<TextInfo>();
		for (int i = from; i <= to; i++) {
			// Each entry's index is its offset from `from`, which is the same position that
			// setSelection gets below.
			nums.add(new TextInfo(i - from, String.valueOf(i)));
		}
		// The fling listener and adapter are attached only on the first fill. Later calls for the
		// same wheel just replace its data, as when setDates rebuilds the day wheel.
		if (wheel.getAdapter() == null) {
			wheel.setOnEndFlingListener(mListener);
			wheel.setAdapter(new WheelTextAdapter(this));
		}
		((WheelTextAdapter) wheel.getAdapter()).setData(nums);
		wheel.setSelection(selected - from);
	}
}
