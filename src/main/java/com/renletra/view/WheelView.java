/*
 * Wheel picker: a TosGallery that, after its rows are drawn, draws two gray lines marking the row
 * at the centre. The row height comes from the first child, so the rows are expected to share one
 * height; with a 300 px view and 60 px rows the lines sit at 120 and 180.
 */
package com.renletra.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.renletra.widget.TosGallery;

/**
 * 滚轮选择器：TosGallery加上中间选中行的上下两条线
 */
public class WheelView extends TosGallery {

	private final Paint mLinePaint = new Paint();

	public WheelView(Context context) {
		super(context);
		mLinePaint.setColor(Color.GRAY);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mLinePaint.setColor(Color.GRAY);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (getChildCount() > 0) {
			int half = getChildAt(0).getHeight() / 2;
			int center = getHeight() / 2;
			canvas.drawLine(0, center - half, getWidth(), center - half, mLinePaint);
			canvas.drawLine(0, center + half, getWidth(), center + half, mLinePaint);
		}
	}
}
