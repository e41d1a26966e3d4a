// Stand-in for com.aigestudio.wheelpicker.WheelPicker (not served by any registry): a vertical wheel
// showing its data items with the selected one in the middle; dragging turns the wheel and a tap on an
// item selects it, and each new selection goes to the OnItemSelectedListener.
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

public class WheelPicker extends View {

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final int itemHeight;
    private final int touchSlop;
    private List<?> data = new ArrayList<>();
    private int position;
    private int visibleItemCount = 7;
    private boolean indicator;
    private boolean curtain;
    private float scrollOffset;
    private float downY;
    private float lastY;
    private OnItemSelectedListener listener;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        float sp = getResources().getDisplayMetrics().scaledDensity;
        textPaint.setTextSize(18 * sp);
        textPaint.setTextAlign(Paint.Align.CENTER);
        itemHeight = (int) (36 * sp);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setData(List<?> data) {
        this.data = data == null ? new ArrayList<>() : data;
        if (position >= this.data.size()) {
            position = 0;
        }
        requestLayout();
        invalidate();
    }

    public int getCurrentItemPosition() {
        return position;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setVisibleItemCount(int count) {
        visibleItemCount = count;
        requestLayout();
    }

    /** Draws lines above and below the selected item. */
    public void setIndicator(boolean show) {
        indicator = show;
        invalidate();
    }

    /** Shades the selected item's row. */
    public void setCurtain(boolean show) {
        curtain = show;
        invalidate();
    }

    /** Selects the item at this position and reports it if it changed. */
    public void setSelectedItemPosition(int newPosition) {
        newPosition = Math.max(0, Math.min(newPosition, data.size() - 1));
        scrollOffset = 0;
        invalidate();
        if (newPosition != position && newPosition >= 0) {
            position = newPosition;
            if (listener != null) {
                listener.onItemSelected(this, data.get(position), position);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float width = 0;
        for (Object item : data) {
            width = Math.max(width, textPaint.measureText(String.valueOf(item)));
        }
        setMeasuredDimension(resolveSize((int) width + itemHeight, widthMeasureSpec),
                resolveSize(visibleItemCount * itemHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerTop = (getHeight() - itemHeight) / 2f;
        if (curtain) {
            linePaint.setColor(0x22000000);
            canvas.drawRect(0, centerTop, getWidth(), centerTop + itemHeight, linePaint);
        }
        if (indicator) {
            linePaint.setColor(Color.GRAY);
            canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
            canvas.drawLine(0, centerTop + itemHeight, getWidth(), centerTop + itemHeight, linePaint);
        }
        int half = visibleItemCount / 2 + 1;
        int shift = Math.round(scrollOffset / itemHeight);
        for (int row = -half - Math.abs(shift); row <= half + Math.abs(shift); row++) {
            int index = position + row;
            float top = centerTop + row * itemHeight + scrollOffset;
            if (index < 0 || index >= data.size() || top + itemHeight < 0 || top > getHeight()) {
                continue;
            }
            textPaint.setColor(index == position - shift ? Color.BLACK : Color.GRAY);
            float baseline = top + (itemHeight - textPaint.ascent() - textPaint.descent()) / 2;
            canvas.drawText(String.valueOf(data.get(index)), getWidth() / 2f, baseline, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                downY = lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollOffset += event.getY() - lastY;
                scrollOffset = Math.max(-(data.size() - 1 - position) * itemHeight,
                        Math.min(position * itemHeight, scrollOffset));
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getY() - downY) < touchSlop) {
                    float centerTop = (getHeight() - itemHeight) / 2f;
                    setSelectedItemPosition(position + (int) Math.floor((event.getY() - centerTop) / itemHeight));
                } else {
                    // A release after a drag snaps to the nearest item at once in this stub,
                    // unlike the library's WheelPicker, which flings on at the drag's speed and
                    // then animates into place.
                    setSelectedItemPosition(position - Math.round(scrollOffset / itemHeight));
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                setSelectedItemPosition(position - Math.round(scrollOffset / itemHeight));
                return true;
            default:
                return true;
        }
    }
}
