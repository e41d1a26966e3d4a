/*
 * Counts down a year/month/day/hour/minute/second value once per second and shows each unit in its
 * own TextView next to a label TextView. start launches a worker thread that sleeps one second per
 * loop and posts an empty message to a Handler. The handler runs countDownTime and praseData on
 * the thread that created the view, so all field and view changes happen there. The isStart flag
 * is shared by both threads: stop clears it, which ends the loop after the current sleep, and then
 * fires OnTimerOverListener. setTime loads a new value, either by unit or as total seconds, and
 * can also be called while the timer runs.
 */
package com.renletra.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renletra.main.R;

/**
 * 
 * 前台计时器
 * 
 */
public class CountDownTimer extends LinearLayout {
	
	private TextView textView_year, textView_month, textView_day, textView_hour, textView_minute, textView_second;
	private TextView lab_year, lab_month, lab_day, lab_hour, lab_minute, lab_second;
	/**
	 * Remaining time per unit; countDownTime refills minute and second to 59 and hour to 23 when
	 * it borrows, while the six-argument setTime stores values as given apart from clamping
	 * negatives.
	 */
	private int year, month, day, hour, minute, second;
	/**
	 * Scratch value for the next second, written only by countDownTime.
	 */
	private int nextValue;
	/**
	 * Worker for the current run; it is replaced on each start and used by stop.
	 */
	private CountDownTimerRunnable runnable;
	/**
	 * True while a worker thread is counting; that thread's loop reads it, and start and stop
	 * write it.
	 */
	private boolean isStart;

	private OnTimerOverListener onTimerOverListener = null;
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			countDownTime();
			// Redraws after every step, so the final all-zero value is still shown after
			// countDownTime calls stop.
			praseData();
		}
	};
	
	/**
	 * 倒计时Runnable
	 * 
	 */
	private class CountDownTimerRunnable implements Runnable {
		/**
		 * Set by stop so that no further tick is posted, even if the loop runs one more time.
		 */
		private boolean isStop;
		public CountDownTimerRunnable() {
			this.isStop = false;
		}
		@Override
		public void run() {
			// Loops on the outer isStart; once stop clears it, the thread ends within at most one
			// sleep.
			while (isStart) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					// An interrupt ends the thread without posting a further tick.
					break;
				}
				if(!this.isStop) {
					handler.obtainMessage().sendToTarget();
				}
			}
		}
		public void stop() {
			this.isStop = true;
		}
	}
	
	/**
	 * 计时完成监听
	 * 
	 */
	public interface OnTimerOverListener {
		void onTimerOver();
	}
	
	public CountDownTimer(Context context) {
		super(context);
		initView(context);
	}
	
	public CountDownTimer(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
		// Attributes are read by index: 0 and 4 are colors, 1 and 5 sizes, 2 and 6 padding, and 3
		// and 7 backgrounds; the first of each pair applies to the numbers and the second to the
		// labels.
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CountDownTimer);
		float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
		// getDimension returns pixels while setTextSize takes sp, so the value is divided by
		// scaledDensity; the default of 18 * scaledDensity pixels thus becomes 18 sp.
		setTextSize(array.getDimension(1, 18 * scaledDensity) / scaledDensity);
		setTextPadding((int)array.getDimension(2, 0));
		setTextColor(array.getColor(0, Color.WHITE));
		setTextBackgroundDrawable(array.getDrawable(3));
		setLabSize(array.getDimension(5, 18 * scaledDensity) / scaledDensity);
		setLabPadding((int)array.getDimension(6, 0));
		setLabColor(array.getColor(4, Color.WHITE));
		setLabBackgroundDrawable(array.getDrawable(7));
		// The TypedArray must be recycled once all values have been read.
		array.recycle();
	}
	
	private void initView(Context context) {
		// Inflating with this as root attaches the layout's children to this LinearLayout, so the
		// findViewById calls below find them.
		LayoutInflater.from(context).inflate(R.layout.c_countdowntimer, this);
		textView_year = (TextView)findViewById(R.id.textView_year);
		textView_month = (TextView)findViewById(R.id.textView_month);
		textView_day = (TextView)findViewById(R.id.textView_day);
		textView_hour = (TextView)findViewById(R.id.textView_hour);
		textView_minute = (TextView)findViewById(R.id.textView_minute);
		textView_second = (TextView)findViewById(R.id.textView_second);
		lab_year = (TextView)findViewById(R.id.lab_year);
		lab_month = (TextView)findViewById(R.id.lab_month);
		lab_day = (TextView)findViewById(R.id.lab_day);
		lab_hour = (TextView)findViewById(R.id.lab_hour);
		lab_minute = (TextView)findViewById(R.id.lab_minute);
		lab_second = (TextView)findViewById(R.id.lab_second);
		
		// Shows every unit as 0 before any time is set.
		initData();
		isStart = false;
	}
	
	private void praseData() {
		textView_year.setText(String.valueOf(year));
		textView_month.setText(String.valueOf(month));
		textView_day.setText(String.valueOf(day));
		textView_hour.setText(String.valueOf(hour));
		textView_minute.setText(String.valueOf(minute));
		textView_second.setText(String.valueOf(second));
	}
	
	/**
	 * 秒递减
	 */
	private void countDownTime() {
		// Example: at 0 minutes 1 second, nextValue is 0 and the timer stops on the tick that
		// shows all zeros; at 2 minutes 0 seconds, nextValue is -1, so minute becomes 1 and second
		// 59.
		nextValue = second - 1;
		// Reaching zero seconds is handled apart from the borrow case, so the count stops on the
		// tick that shows 0 rather than one tick later.
		if(nextValue == 0) {
			second = nextValue;
			if(minute == 0 && hour == 0 && day == 0 && month == 0 && year == 0) {
				stop();
			}
		} else if(nextValue == -1) {
			// Borrows from the lowest non-zero larger unit and refills every smaller unit to its
			// maximum; a borrowed month or year refills day to 29 here.
			if(minute == 0) {
				if(hour == 0) {
					if(day == 0) {
						if(month == 0) {
							if(year == 0) {
								stop();
							} else {
								year--;
								month = 11;
								day = 29;
								hour = 23;
								minute = 59;
								second = 59;
							}
						} else {
							month--;
							day = 29;
							hour = 23;
							minute = 59;
							second = 59;
						}
					} else {
						day--;
						hour = 23;
						minute = 59;
						second = 59;
					}
				} else {
					hour--;
					minute = 59;
					second = 59;
				}
			} else {
				minute--;
				second = 59;
			}
		} else {
			second = nextValue;
		}
	}
	
	/**
	 * 初始化数据
	 */
	public void initData() {
		this.year = 0;
		this.month = 0;
		this.day = 0;
		this.hour = 0;
		this.minute = 0;
		this.second = 0;
		praseData();
	}
	
	/**
	 * 自定义时间
	 * 
	 * @param year
	 * @param month
	 * @param day
	 * @param hour
	 * @param minute
	 * @param second
	 */
	public void setTime(int year, int month, int day, int hour, int minute, int second) {
		// Runs the update unless the timer is running and no unit is positive; in that case the
		// count is reset to zero and stopped, which fires the listener.
		if(!this.isStart || year > 0 || month > 0 || day > 0 || hour > 0 || minute > 0 || second > 0) {
			this.year = year < 0 ? 0 : year;
			this.month = month < 0 ? 0 : month;
			this.day = day < 0 ? 0 : day;
			this.hour = hour < 0 ? 0 : hour;
			this.minute = minute < 0 ? 0 : minute;
			this.second = second < 0 ? 0 : second;
			praseData();
		} else {
			initData();
			this.stop();
		}
	}
	
	/**
	 * 自定义时间(秒为单位)
	 * 
	 * @param countDown
	 */
	public void setTime(int countDown) {
		// Same rule as the six-argument setTime: while running, a count of 0 or less resets the
		// value and stops the timer.
		if(!this.isStart || countDown > 0) {
			// Example: 90061 seconds gives minute 1501 and second 1, then hour 25 and minute 1,
			// then day 1 and hour 1, with month and year 0.
			this.minute = countDown / 60;
			this.second = countDown % 60;
			
			this.hour = this.minute / 60;
			this.minute = this.minute % 60;
			
			// 每天按24小时计算，每月按30天计算，每年按12月计算
			this.day = this.hour / 24;
			this.hour = this.hour % 24;
			
			this.month = this.day / 30;
			this.day = this.day % 30;
			
			this.year = this.month / 12;
			this.month = this.month % 12;
			
			praseData();
		} else {
			initData();
			this.stop();
		}
	}
	
	/**
	 * 开始计时
	 */
	public void start() {
		if(!isStart) {
			// With nothing to count, no thread is started and the listener fires at once, as if
			// the time had run out.
			if(year > 0 || month > 0 || day > 0 || hour > 0 || minute > 0 || second > 0) {
				// Set before the thread starts, so its loop condition is already true.
				isStart = true;
				runnable = new CountDownTimerRunnable();
				new Thread(runnable).start();
			} else if(onTimerOverListener != null) {
				onTimerOverListener.onTimerOver();
			}
		}
	}
	
	/**
	 * 停止计时
	 */
	public void stop() {
		// Does nothing when not running, so the listener fires once per run even if stop is called
		// again after the automatic stop.
		if(isStart) {
			isStart = false;
			runnable.stop();
			if(onTimerOverListener != null) {
				onTimerOverListener.onTimerOver();
			}
		}
	}
	
	/**
	 * 设置显示样式
	 * 
	 * @param isShowYear
	 * @param isShowMonth
	 * @param isShowDay
	 * @param isShowHour
	 * @param isShowMinute
	 * @param isShowSecond
	 */
	public void setFormat(boolean isShowYear, boolean isShowMonth, boolean isShowDay, boolean isShowHour, boolean isShowMinute, boolean isShowSecond) {
		// Hidden units use GONE so they take no space; their stored values keep counting either
		// way.
		if(isShowYear) {
			textView_year.setVisibility(View.VISIBLE);
			lab_year.setVisibility(View.VISIBLE);
		} else {
			textView_year.setVisibility(View.GONE);
			lab_year.setVisibility(View.GONE);
		}
		if(isShowMonth) {
			textView_month.setVisibility(View.VISIBLE);
			lab_month.setVisibility(View.VISIBLE);
		} else {
			textView_month.setVisibility(View.GONE);
			lab_month.setVisibility(View.GONE);
		}
		if(isShowDay) {
			textView_day.setVisibility(View.VISIBLE);
			lab_day.setVisibility(View.VISIBLE);
		} else {
			textView_day.setVisibility(View.GONE);
			lab_day.setVisibility(View.GONE);
		}
		if(isShowHour) {
			textView_hour.setVisibility(View.VISIBLE);
			lab_hour.setVisibility(View.VISIBLE);
		} else {
			textView_hour.setVisibility(View.GONE);
			lab_hour.setVisibility(View.GONE);
		}
		if(isShowMinute) {
			textView_minute.setVisibility(View.VISIBLE);
			lab_minute.setVisibility(View.VISIBLE);
		} else {
			textView_minute.setVisibility(View.GONE);
			lab_minute.setVisibility(View.GONE);
		}
		if(isShowSecond) {
			textView_second.setVisibility(View.VISIBLE);
			lab_second.setVisibility(View.VISIBLE);
		} else {
			textView_second.setVisibility(View.GONE);
			lab_second.setVisibility(View.GONE);
		}
	}
	
	// getter & setter
	
	public int getYear() {
		return this.year;
	}

	public int getMonth() {
		return this.month;
	}
	
	public int getDay() {
		return this.day;
	}
	
	public int getHour() {
		return this.hour;
	}
	
	public int getMinute() {
		return this.minute;
	}
	
	public int getSecond() {
		return this.second;
	}
	
	/**
	 * The listener runs from stop during a run, including the automatic stop at zero, and from
	 * start when there is nothing to count.
	 */
	public void setOnTimerOverListener(OnTimerOverListener onTimerOverListener) {
		this.onTimerOverListener = onTimerOverListener;
	}
	
	/**
	 * Padding is in pixels, applied to all four sides.
	 */
	public void setTextPadding(int px) {
		textView_year.setPadding(px, px, px, px);
		textView_month.setPadding(px, px, px, px);
		textView_day.setPadding(px, px, px, px);
		textView_hour.setPadding(px, px, px, px);
		textView_minute.setPadding(px, px, px, px);
		textView_second.setPadding(px, px, px, px);
	}
	
	/**
	 * Sizes are in sp, matching the conversion done in the attribute constructor.
	 */
	public void setTextSize(float sp) {
		textView_year.setTextSize(sp);
		textView_month.setTextSize(sp);
		textView_day.setTextSize(sp);
		textView_hour.setTextSize(sp);
		textView_minute.setTextSize(sp);
		textView_second.setTextSize(sp);
	}
	
	public void setTextColor(int color) {
		textView_year.setTextColor(color);
		textView_month.setTextColor(color);
		textView_day.setTextColor(color);
		textView_hour.setTextColor(color);
		textView_minute.setTextColor(color);
		textView_second.setTextColor(color);
	}
	
	public void setTextBackgroundColor(int color) {
		textView_year.setBackgroundColor(color);
		textView_month.setBackgroundColor(color);
		textView_day.setBackgroundColor(color);
		textView_hour.setBackgroundColor(color);
		textView_minute.setBackgroundColor(color);
		textView_second.setBackgroundColor(color);
	}
	
	public void setTextBackgroundResource(int resid) {
		textView_year.setBackgroundResource(resid);
		textView_month.setBackgroundResource(resid);
		textView_day.setBackgroundResource(resid);
		textView_hour.setBackgroundResource(resid);
		textView_minute.setBackgroundResource(resid);
		textView_second.setBackgroundResource(resid);
	}
	
	public void setTextBackgroundDrawable(Drawable background) {
		textView_year.setBackgroundDrawable(background);
		textView_month.setBackgroundDrawable(background);
		textView_day.setBackgroundDrawable(background);
		textView_hour.setBackgroundDrawable(background);
		textView_minute.setBackgroundDrawable(background);
		textView_second.setBackgroundDrawable(background);
	}
	
	public void setLabPadding(int px) {
		lab_year.setPadding(px, px, px, px);
		lab_month.setPadding(px, px, px, px);
		lab_day.setPadding(px, px, px, px);
		lab_hour.setPadding(px, px, px, px);
		lab_minute.setPadding(px, px, px, px);
		lab_second.setPadding(px, px, px, px);
	}
	
	public void setLabSize(float sp) {
		lab_year.setTextSize(sp);
		lab_month.setTextSize(sp);
		lab_day.setTextSize(sp);
		lab_hour.setTextSize(sp);
		lab_minute.setTextSize(sp);
		lab_second.setTextSize(sp);
	}
	
	public void setLabColor(int color) {
		lab_year.setTextColor(color);
		lab_month.setTextColor(color);
		lab_day.setTextColor(color);
		lab_hour.setTextColor(color);
		lab_minute.setTextColor(color);
		lab_second.setTextColor(color);
	}
	
	public void setLabBackgroundColor(int color) {
		lab_year.setBackgroundColor(color);
		lab_month.setBackgroundColor(color);
		lab_day.setBackgroundColor(color);
		lab_hour.setBackgroundColor(color);
		lab_minute.setBackgroundColor(color);
		lab_second.setBackgroundColor(color);
	}
	
	public void setLabBackgroundResource(int resid) {
		lab_year.setBackgroundResource(resid);
		lab_month.setBackgroundResource(resid);
		lab_day.setBackgroundResource(resid);
		lab_hour.setBackgroundResource(resid);
		lab_minute.setBackgroundResource(resid);
		lab_second.setBackgroundResource(resid);
	}
	
	public void setLabBackgroundDrawable(Drawable background) {
		lab_year.setBackgroundDrawable(background);
		lab_month.setBackgroundDrawable(background);
		lab_day.setBackgroundDrawable(background);
		lab_hour.setBackgroundDrawable(background);
		lab_minute.setBackgroundDrawable(background);
		lab_second.setBackgroundDrawable(background);
	}
	
	public void setLabYear(String text) {
		lab_year.setText(text);
	}
	
	public void setLabMonth(String text) {
		lab_month.setText(text);
	}
	
	public void setLabDay(String text) {
		lab_day.setText(text);
	}
	
	public void setLabHour(String text) {
		lab_hour.setText(text);
	}
	
	public void setLabMinute(String text) {
		lab_minute.setText(text);
	}
	
	public void setLabSecond(String text) {
		lab_second.setText(text);
	}
	
}
