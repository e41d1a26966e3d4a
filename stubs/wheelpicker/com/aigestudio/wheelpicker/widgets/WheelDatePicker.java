// Stand-in for com.aigestudio.wheelpicker.widgets.WheelDatePicker (not served by any registry): three
// WheelPickers side by side for the year (between the start and end years), the month and the day (as
// many as that month has); each change of the date goes to the date listeners, the named one and the
// obfuscated `a`.
package com.aigestudio.wheelpicker.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.aigestudio.wheelpicker.WheelPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class WheelDatePicker extends LinearLayout implements WheelPicker.OnItemSelectedListener {

    public interface OnDateSelectedListener {
        void onDateSelected(WheelDatePicker picker, Date date);
    }

    public interface a {
        void a(WheelDatePicker picker, Date date);
    }

    private final WheelPicker yearPicker;
    private final WheelPicker monthPicker;
    private final WheelPicker dayPicker;
    private final Calendar calendar = Calendar.getInstance();
    private int yearStart = 1900;
    private int yearEnd = 2100;
    private OnDateSelectedListener dateListener;
    private a obfuscatedListener;

    public WheelDatePicker(Context context) {
        this(context, null);
    }

    public WheelDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        yearPicker = add(context);
        monthPicker = add(context);
        dayPicker = add(context);
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        monthPicker.setData(range(1, 12));
        updateWheels();
    }

    private WheelPicker add(Context context) {
        WheelPicker picker = new WheelPicker(context);
        picker.setOnItemSelectedListener(this);
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    private static List<Integer> range(int from, int to) {
        List<Integer> values = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            values.add(i);
        }
        return values;
    }

    public void setYearStart(int year) {
        yearStart = year;
        updateWheels();
    }

    public void setYearEnd(int year) {
        yearEnd = year;
        updateWheels();
    }

    public void setVisibleItemCount(int count) {
        yearPicker.setVisibleItemCount(count);
        monthPicker.setVisibleItemCount(count);
        dayPicker.setVisibleItemCount(count);
    }

    public void setIndicator(boolean show) {
        yearPicker.setIndicator(show);
        monthPicker.setIndicator(show);
        dayPicker.setIndicator(show);
    }

    public void setCurtain(boolean show) {
        yearPicker.setCurtain(show);
        monthPicker.setCurtain(show);
        dayPicker.setCurtain(show);
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        dateListener = listener;
    }

    public void setOnDateSelectedListener(a listener) {
        obfuscatedListener = listener;
    }

    /** Sets a field of the date, keeping the day inside its month. */
    private void set(int field, int value) {
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(field, value);
        calendar.set(Calendar.DAY_OF_MONTH, Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
    }

    /** Keeps the date inside the year range and shows it on the wheels. */
    private void updateWheels() {
        set(Calendar.YEAR, Math.max(yearStart, Math.min(yearEnd, calendar.get(Calendar.YEAR))));
        yearPicker.setData(range(yearStart, yearEnd));
        dayPicker.setData(range(1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        showOn(yearPicker, calendar.get(Calendar.YEAR) - yearStart);
        showOn(monthPicker, calendar.get(Calendar.MONTH));
        showOn(dayPicker, calendar.get(Calendar.DAY_OF_MONTH) - 1);
    }

    private void showOn(WheelPicker picker, int position) {
        picker.setOnItemSelectedListener(null);
        picker.setSelectedItemPosition(position);
        picker.setOnItemSelectedListener(this);
    }

    @Override
    public void onItemSelected(WheelPicker picker, Object data, int position) {
        if (picker == yearPicker) {
            set(Calendar.YEAR, yearStart + position);
        } else if (picker == monthPicker) {
            set(Calendar.MONTH, position);
        } else {
            calendar.set(Calendar.DAY_OF_MONTH, position + 1);
        }
        updateWheels();
        Date date = calendar.getTime();
        if (dateListener != null) {
            dateListener.onDateSelected(this, date);
        }
        if (obfuscatedListener != null) {
            obfuscatedListener.a(this, date);
        }
    }
}
