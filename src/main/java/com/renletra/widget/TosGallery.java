/*
 * Vertical list used as a wheel whose chosen row rests at the middle. onLayout pads top and bottom
 * by half the space left beside one row, so the first and last rows can also reach the middle.
 * When scrolling stops after a scroll, onScrollStateChanged picks the child whose centre is
 * nearest the view's centre, scrolls it to the top of the padded area, which is the middle,
 * records it and calls the OnEndFlingListener. getSelectedItemPosition returns that recorded
 * position rather than ListView's own selection.
 */
package com.renletra.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 选中项停在中间的纵向滚动列表：滚动停止后对齐到离中线最近的一项，记为选中项并通知OnEndFlingListener
 */
public class TosGallery extends ListView implements AbsListView.OnScrollListener {

	public interface OnEndFlingListener {
		void onEndFling(TosGallery v);
	}

	public static class LayoutParams extends AbsListView.LayoutParams {
		public LayoutParams(int w, int h) {
			super(w, h);
		}
	}

	private OnEndFlingListener mOnEndFlingListener;
	private int mSelectedPosition;
	/**
	 * Set by any non-idle scroll state; an idle callback without a scroll before it is ignored.
	 */
	private boolean mScrolled;

	public TosGallery(Context context) {
		super(context);
		init();
	}

	public TosGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setClipToPadding(false);
		setDivider(null);
		setVerticalScrollBarEnabled(false);
		setOnScrollListener(this);
	}

	public void setOnEndFlingListener(OnEndFlingListener listener) {
		mOnEndFlingListener = listener;
	}

	@Override
	public int getSelectedItemPosition() {
		return mSelectedPosition;
	}

	@Override
	public void setSelection(int position) {
		// With the top padding equal to (height - row height) / 2, placing the row at the top of
		// the content puts it at the middle: a 300 px view with 60 px rows spans 120 to 180.
		mSelectedPosition = position;
		setSelectionFromTop(position, 0);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// 上下留出半屏，使第一项和最后一项也能停在中间
		if (getChildCount() > 0) {
			// A 300 px view with 60 px rows gets 120 px of padding on each side.
			int padding = (getHeight() - getChildAt(0).getHeight()) / 2;
			if (padding != getPaddingTop()) {
				// the items move with the padding now: the list takes it at its next layout, asked
				// for once this one is over (asked for during a layout, it is dropped)
				offsetChildrenTopAndBottom(padding - getPaddingTop());
				setPadding(getPaddingLeft(), padding, getPaddingRight(), padding);
				post(new Runnable() {
					@Override
					public void run() {
						requestLayout();
					}
				});
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState != SCROLL_STATE_IDLE) {
			mScrolled = true;
			return;
		}
		// Nothing to snap when no scroll happened since the last snap, or the list is empty.
		if (!mScrolled || getChildCount() == 0) {
			return;
		}
		mScrolled = false;
		int center = getHeight() / 2;
		int nearest = 0;
		// Children are compared by distance from their centre to the view's centre; on a tie the
		// earlier child stays chosen.
		for (int i = 1; i < getChildCount(); i++) {
			if (Math.abs(middle(getChildAt(i)) - center) < Math.abs(middle(getChildAt(nearest)) - center)) {
				nearest = i;
			}
		}
		// The child index plus the first visible position gives the adapter position.
		setSelection(getFirstVisiblePosition() + nearest);
		if (mOnEndFlingListener != null) {
			mOnEndFlingListener.onEndFling(this);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	private static int middle(View child) {
		return (child.getTop() + child.getBottom()) / 2;
	}
}
