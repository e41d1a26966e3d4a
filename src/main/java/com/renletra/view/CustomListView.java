/*
 * Pull-to-refresh list whose header row, inflated from c_refresh_head, is resized by touch to show
 * the pull. onTouchEvent turns vertical finger movement into header height while the list sits at
 * its top, and changeState moves among DONE, PULL_TO_REFRESH, RELEASE_TO_REFRESH and REFRESHING,
 * setting the tip text, the spinner and, for DONE and REFRESHING, the height. Releasing past
 * headContentHeight enters REFRESHING and calls the OnRefreshListener. While in that state pulls
 * are ignored, so the owner has to call refreshComplete to collapse the header and stamp the
 * update time.
 */
package com.renletra.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renletra.main.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新的ListView：头部（位置0）下拉超过其高度后松开即调用OnRefreshListener，刷新完成后调用refreshComplete()
 */
public class CustomListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	/**
	 * Finger movement is divided by this, so the header grows slower than the finger: a 90 px drag
	 * adds 50 px.
	 */
	private static final float PULL_RATIO = 1.8f;
	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;

	private LinearLayout contentLayout;
	private ProgressBar progressBar;
	private TextView tipsTextView;
	private TextView lastUpdatedTextView;
	/**
	 * Header height in pixels that a pull must exceed to arm the refresh, and the height the
	 * header keeps while refreshing.
	 */
	private int headContentHeight;
	private int state = DONE;
	/**
	 * -1 marks that no gesture baseline is set; any event other than DOWN or MOVE resets it.
	 */
	private float lastY = -1;
	private OnRefreshListener refreshListener;

	public CustomListView(Context context) {
		super(context);
		init(context);
	}

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CustomListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		View headView = LayoutInflater.from(context).inflate(R.layout.c_refresh_head, this, false);
		contentLayout = (LinearLayout) headView.findViewById(R.id.head_contentLayout);
		progressBar = (ProgressBar) headView.findViewById(R.id.head_progressBar);
		tipsTextView = (TextView) headView.findViewById(R.id.head_tipsTextView);
		lastUpdatedTextView = (TextView) headView.findViewById(R.id.head_lastUpdatedTextView);
		// Converts 60 dp to pixels, rounding to nearest: at density 2.0 that is 120.5, truncated
		// to 120.
		headContentHeight = (int) (60 * context.getResources().getDisplayMetrics().density + 0.5f);
		// Added as a non-selectable header, so it is list position 0 and getFirstVisiblePosition()
		// == 0 means the list is at its top.
		addHeaderView(headView, null, false);
		// Starts collapsed at height 0 with the spinner hidden.
		changeState(DONE);
	}

	public void setonRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/** 刷新完成：收起头部并记下刷新时间 */
	public void refreshComplete() {
		changeState(DONE);
		lastUpdatedTextView.setText("最近更新：" + new SimpleDateFormat("MM-dd HH:mm").format(new Date()));
		lastUpdatedTextView.setVisibility(View.VISIBLE);
	}

	/** 头部文字颜色 */
	public void setTextColor(int color) {
		tipsTextView.setTextColor(color);
		lastUpdatedTextView.setTextColor(color);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A MOVE with no baseline only sets it, giving a delta of 0 instead of a jump from the
			// last gesture.
			if (lastY == -1) {
				lastY = ev.getRawY();
			}
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			int height = contentLayout.getLayoutParams().height;
			// The header grows only when the list is at its top and the finger goes down, or
			// shrinks when it is already open; during REFRESHING the move falls through to normal
			// scrolling.
			if (state != REFRESHING && getFirstVisiblePosition() == 0 && (height > 0 || deltaY > 0)) {
				// From height 0, a 36 px move down gives 0 + 36 / 1.8 = 20 px; a move up shrinks
				// it, with setHeadHeight clamping at 0.
				setHeadHeight((int) (height + deltaY / PULL_RATIO));
				// With headContentHeight 120, a height of 121 arms the refresh and 120 does not.
				changeState(contentLayout.getLayoutParams().height > headContentHeight ? RELEASE_TO_REFRESH
						: PULL_TO_REFRESH);
				// Keeps the header pinned at the top, and returning true keeps ListView from also
				// scrolling by this move.
				setSelection(0);
				return true;
			}
			break;
		// Any other action, such as UP or CANCEL, ends the pull: an armed pull starts refreshing,
		// a short one collapses, and REFRESHING is left as is.
		default:
			lastY = -1;
			if (state == RELEASE_TO_REFRESH) {
				changeState(REFRESHING);
				if (refreshListener != null) {
					refreshListener.onRefresh();
				}
			} else if (state == PULL_TO_REFRESH) {
				changeState(DONE);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * Only DONE and REFRESHING set the height; PULL_TO_REFRESH leaves it where the finger put it.
	 * The spinner shows only in REFRESHING.
	 */
	private void changeState(int newState) {
		state = newState;
		progressBar.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
		switch (state) {
		case RELEASE_TO_REFRESH:
			tipsTextView.setText("松开刷新");
			break;
		case REFRESHING:
			tipsTextView.setText("正在刷新...");
			setHeadHeight(headContentHeight);
			break;
		case DONE:
			tipsTextView.setText("下拉刷新");
			setHeadHeight(0);
			break;
		default:
			tipsTextView.setText("下拉刷新");
			break;
		}
	}

	private void setHeadHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
		// A header pushed above its top comes out as a negative height, which is clamped to 0.
		lp.height = Math.max(0, height);
		contentLayout.setLayoutParams(lp);
	}
}
