/*
 * Image view that pans with one finger and zooms with two, driving a single Matrix. center()
 * resets the matrix and places the drawable at intrinsic size in the middle of the area set by
 * setScreen_W/setScreen_H, or of the view when those are 0; it runs on a new drawable, a new size
 * and each setter. Zoom is clamped to 1 to 4 times intrinsic size around the fingers' midpoint.
 * After each MOVE keepInScreen shifts the image so a small image stays centred and a large one
 * leaves no gap at the edges.
 */
package com.renletra.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 可拖动、双指缩放的图片（缩放1到4倍），图片在屏幕区域（setScreen_W/setScreen_H）内居中显示
 */
public class DragImageView extends ImageView {

	private static final float MAX_SCALE = 4f;

	private int screen_W, screen_H;
	private Activity mActivity;
	private final Matrix matrix = new Matrix();
	private float lastX, lastY, lastDistance;
	private boolean zooming;

	public DragImageView(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
	}

	public DragImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	public void setScreen_W(int screen_W) {
		this.screen_W = screen_W;
		center();
	}

	public void setScreen_H(int screen_H) {
		this.screen_H = screen_H;
		center();
	}

	public void setmActivity(Activity activity) {
		this.mActivity = activity;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		center();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		center();
	}

	/** 图片回到原始大小并居中 */
	private void center() {
		Drawable d = getDrawable();
		// A screen size of 0 means the view's own size is used.
		int w = screen_W > 0 ? screen_W : getWidth();
		int h = screen_H > 0 ? screen_H : getHeight();
		// Without a drawable or before layout nothing is placed; onSizeChanged and
		// setImageDrawable call this again later.
		if (d == null || w == 0 || h == 0) {
			return;
		}
		matrix.reset();
		// A drawable 800 px wide in a 1080 px area is shifted (1080 - 800) / 2 = 140 px right.
		matrix.postTranslate((w - d.getIntrinsicWidth()) / 2f, (h - d.getIntrinsicHeight()) / 2f);
		setImageMatrix(matrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getDrawable() == null) {
			return super.onTouchEvent(event);
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			zooming = false;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			lastDistance = distance(event);
			// Zoom starts only with exactly two fingers more than 10 px apart, which keeps the
			// divisor in the scale ratio away from zero.
			zooming = event.getPointerCount() == 2 && lastDistance > 10f;
			break;
		case MotionEvent.ACTION_MOVE:
			if (zooming && event.getPointerCount() >= 2) {
				float distance = distance(event);
				// Fingers moving from 100 px to 120 px apart give a ratio of 1.2.
				float scale = distance / lastDistance;
				float current = currentScale();
				// At scale 3.5 a ratio of 1.2 would reach 4.2, so it becomes 4 / 3.5 ≈ 1.14 and
				// the result is exactly 4; below 1 it is likewise brought back to 1.
				if (current * scale > MAX_SCALE) {
					scale = MAX_SCALE / current;
				} else if (current * scale < 1f) {
					scale = 1f / current;
				}
				matrix.postScale(scale, scale, (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
				lastDistance = distance;
			} else if (!zooming) {
				matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
				lastX = event.getX();
				lastY = event.getY();
			}
			// Runs after every MOVE, so the image cannot be dragged off its area.
			keepInScreen();
			setImageMatrix(matrix);
			break;
		case MotionEvent.ACTION_POINTER_UP:
			zooming = false;
			// The finger that stays becomes the pan anchor, so the image does not jump when
			// panning resumes with it.
			int index = event.getActionIndex() == 0 ? 1 : 0;
			lastX = event.getX(index);
			lastY = event.getY(index);
			break;
		default:
			break;
		}
		// Consumes every event so the view keeps getting the rest of the gesture.
		return true;
	}

	/**
	 * Only uniform scales and translations are applied, so the X scale is the zoom factor.
	 */
	private float currentScale() {
		float[] values = new float[9];
		matrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	/** 图片比屏幕小时保持居中，比屏幕大时不露出空白 */
	private void keepInScreen() {
		// A 600 px wide image in a 1080 px area moves so its left edge sits at 240; a wider one
		// with left at 50 moves 50 px left.
		Drawable d = getDrawable();
		int w = screen_W > 0 ? screen_W : getWidth();
		int h = screen_H > 0 ? screen_H : getHeight();
		RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		matrix.mapRect(rect);
		float dx = 0, dy = 0;
		if (rect.width() <= w) {
			dx = (w - rect.width()) / 2 - rect.left;
		} else if (rect.left > 0) {
			dx = -rect.left;
		} else if (rect.right < w) {
			dx = w - rect.right;
		}
		if (rect.height() <= h) {
			dy = (h - rect.height()) / 2 - rect.top;
		} else if (rect.top > 0) {
			dy = -rect.top;
		} else if (rect.bottom < h) {
			dy = h - rect.bottom;
		}
		matrix.postTranslate(dx, dy);
	}

	private static float distance(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
}
