/*
 * List with a pull-to-refresh HeaderView and a tap-to-load FooterView, both built in code rather
 * than inflated. A pull released past the header's content height sets mRefreshing and calls
 * ListViewListener.onRefresh; stopRefresh clears both flags and collapses the header. A footer tap
 * goes through startLoadMore, which puts the footer in STATE_LOADING and calls onLoadMore;
 * stopLoadMore resets and hides it. The footer starts hidden and taps are ignored while it is
 * hidden, so the owner must call getFooterView().show() to offer another page. setLoadingState
 * lets the owner block both actions while its own load runs.
 */
package com.renletra.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renletra.listener.ListViewListener;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 可下拉刷新、点击底部加载更多的ListView。
 * 头部（位置0）下拉超过其高度后松开即刷新，底部“查看更多”点击即加载下一页，结果由ListViewListener处理；
 * 加载期间（setLoadingState(true)）不再响应新的刷新或加载。
 */
public class CustomListView2 extends ListView {

	/**
	 * The header grows by finger movement divided by this: a 90 px drag adds 50 px.
	 */
	private static final float PULL_RATIO = 1.8f;

	private HeaderView mHeaderView;
	private FooterView mFooterView;
	private ListViewListener mListViewListener;
	/**
	 * Set only by setLoadingState and cleared by stopRefresh and stopLoadMore; startLoadMore does
	 * not set it, the footer state guards repeats instead.
	 */
	private boolean mLoading;
	/**
	 * Set only when a release starts a refresh, cleared only by stopRefresh.
	 */
	private boolean mRefreshing;
	/**
	 * -1 means no baseline; the first touch event after a reset sets it.
	 */
	private float mLastY = -1;

	public CustomListView2(Context context) {
		super(context);
		init(context);
	}

	public CustomListView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CustomListView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mHeaderView = new HeaderView(context);
		// Non-selectable header, so it is position 0 and getFirstVisiblePosition() == 0 means the
		// list is at its top.
		addHeaderView(mHeaderView, null, false);
		mFooterView = new FooterView(context);
		// The footer row stays in the list but its content is gone, so isOpen is false and taps do
		// nothing until show().
		mFooterView.hide();
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(mFooterView, null, false);
	}

	public void setOnListViewListener(ListViewListener listener) {
		mListViewListener = listener;
	}

	public HeaderView getHeaderView() {
		return mHeaderView;
	}

	public FooterView getFooterView() {
		return mFooterView;
	}

	/** 标记是否正在加载（刷新或下一页） */
	public void setLoadingState(boolean loading) {
		mLoading = loading;
	}

	/** 刷新结束：收起头部 */
	public void stopRefresh() {
		// Also clears mLoading, so a refresh ends any block set through setLoadingState.
		mRefreshing = false;
		mLoading = false;
		mHeaderView.setState(HeaderView.STATE_NORMAL);
		// Collapses the header; the state set just before keeps the text on 下拉刷新.
		mHeaderView.setVisibleHeight(0);
		mHeaderView.setRefreshTime(new SimpleDateFormat("MM-dd HH:mm").format(new Date()));
	}

	/** 没有下一页了：结束加载并隐藏底部 */
	public void stopLoadMore() {
		mLoading = false;
		// The footer is hidden after this, so startLoadMore rejects taps until the owner calls
		// show() again.
		mFooterView.setState(FooterView.STATE_NORMAL);
		mFooterView.hide();
	}

	private void startLoadMore() {
		// Ignores the tap during a load or refresh, while the footer is hidden, and while it is
		// LOADING or NODATA; a second tap during LOADING therefore does not call onLoadMore again.
		if (mLoading || mRefreshing || !mFooterView.isOpen() || mFooterView.getState() != FooterView.STATE_NORMAL) {
			return;
		}
		mFooterView.setState(FooterView.STATE_LOADING);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// The header is resized only with no refresh or load running, at the top of the list,
			// and when pulling down or already open.
			if (!mRefreshing && !mLoading && getFirstVisiblePosition() == 0
					&& (mHeaderView.getVisibleHeight() > 0 || deltaY > 0)) {
				// From height 0, a 36 px move gives 20 px; upward moves shrink it, clamped at 0 by
				// setVisibleHeight.
				mHeaderView.setVisibleHeight((int) (mHeaderView.getVisibleHeight() + deltaY / PULL_RATIO));
				// Past the content height (60 dp) the header reads READY, otherwise NORMAL;
				// HeaderView.setState skips the text update when the state is unchanged.
				mHeaderView.setState(mHeaderView.getVisibleHeight() > mHeaderView.getContentHeight()
						? HeaderView.STATE_READY : HeaderView.STATE_NORMAL);
				setSelection(0);
				return true;
			}
			break;
		// Any action but DOWN and MOVE ends the pull. A READY header starts the refresh unless a
		// load is running; any other open header collapses.
		default:
			mLastY = -1;
			if (!mRefreshing && mHeaderView.getVisibleHeight() > 0) {
				if (mHeaderView.getState() == HeaderView.STATE_READY && !mLoading) {
					mRefreshing = true;
					mHeaderView.setState(HeaderView.STATE_REFRESHING);
					// Held at content height so the spinner stays visible until stopRefresh.
					mHeaderView.setVisibleHeight(mHeaderView.getContentHeight());
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				} else {
					mHeaderView.setState(HeaderView.STATE_NORMAL);
					mHeaderView.setVisibleHeight(0);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * Rounds dp to pixels: 30 dp at density 1.5 is 45.5, truncated to 45.
	 */
	private static int dp(Context context, int dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * 列表头部：下拉提示、刷新进度和上次刷新时间
	 */
	public static class HeaderView extends LinearLayout {
		public static final int STATE_NORMAL = 0;
		public static final int STATE_READY = 1;
		public static final int STATE_REFRESHING = 2;

		/**
		 * Its layout height is the visible header height that the pull changes.
		 */
		private LinearLayout mContainer;
		private ProgressBar mProgressBar;
		private TextView mHintTextView;
		private TextView mTimeTextView;
		/**
		 * -1 matches no state, so the constructor's setState(STATE_NORMAL) is not skipped by the
		 * equality check and sets the text.
		 */
		private int mState = -1;
		private int mContentHeight;

		public HeaderView(Context context) {
			super(context);
			setOrientation(VERTICAL);
			mContentHeight = dp(context, 60);
			mContainer = new LinearLayout(context);
			mContainer.setGravity(Gravity.CENTER);
			mProgressBar = new ProgressBar(context);
			int size = dp(context, 30);
			mContainer.addView(mProgressBar, new LinearLayout.LayoutParams(size, size));
			LinearLayout texts = new LinearLayout(context);
			texts.setOrientation(VERTICAL);
			texts.setGravity(Gravity.CENTER);
			mHintTextView = new TextView(context);
			mTimeTextView = new TextView(context);
			mTimeTextView.setTextSize(12);
			texts.addView(mHintTextView);
			texts.addView(mTimeTextView);
			mTimeTextView.setVisibility(GONE);
			mContainer.addView(texts, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			// Height 0 keeps the header invisible until pulled.
			addView(mContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
			setState(STATE_NORMAL);
		}

		public void setState(int state) {
			// Returns early on repeats, since every MOVE calls this with a possibly unchanged
			// state.
			if (state == mState) {
				return;
			}
			mState = state;
			mProgressBar.setVisibility(state == STATE_REFRESHING ? VISIBLE : GONE);
			if (state == STATE_READY) {
				mHintTextView.setText("松开刷新数据");
			} else if (state == STATE_REFRESHING) {
				mHintTextView.setText("正在刷新...");
			} else {
				mHintTextView.setText("下拉刷新");
			}
		}

		public int getState() {
			return mState;
		}

		void setVisibleHeight(int height) {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContainer.getLayoutParams();
			// Negative heights from pushing the header up are clamped to 0.
			lp.height = Math.max(0, height);
			mContainer.setLayoutParams(lp);
		}

		int getVisibleHeight() {
			// Reads the height set in the layout params, not a measured one.
			return mContainer.getLayoutParams().height;
		}

		int getContentHeight() {
			return mContentHeight;
		}

		void setRefreshTime(String time) {
			mTimeTextView.setText("上次刷新：" + time);
			mTimeTextView.setVisibility(VISIBLE);
		}

		public void setHeaderProgressBarDrawable(Drawable drawable) {
			mProgressBar.setIndeterminateDrawable(drawable);
		}

		public void setTextColor(int color) {
			mHintTextView.setTextColor(color);
			mTimeTextView.setTextColor(color);
		}
	}

	/**
	 * 列表底部：1 查看更多，3 正在加载，4 没有数据
	 */
	public static class FooterView extends LinearLayout {
		/**
		 * Only STATE_LOADING and STATE_NODATA change the text; any other value shows 查看更多.
		 */
		public static final int STATE_NORMAL = 1;
		public static final int STATE_LOADING = 3;
		public static final int STATE_NODATA = 4;

		private LinearLayout mContent;
		private ProgressBar mProgressBar;
		private TextView mHintTextView;
		private int mState;

		public FooterView(Context context) {
			super(context);
			mContent = new LinearLayout(context);
			mContent.setGravity(Gravity.CENTER);
			int padding = dp(context, 10);
			mContent.setPadding(padding, padding, padding, padding);
			mProgressBar = new ProgressBar(context);
			int size = dp(context, 24);
			mContent.addView(mProgressBar, new LinearLayout.LayoutParams(size, size));
			mHintTextView = new TextView(context);
			mContent.addView(mHintTextView);
			addView(mContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			setState(STATE_NORMAL);
		}

		/**
		 * No equality check, so every call sets the text and spinner again.
		 */
		public void setState(int state) {
			mState = state;
			mProgressBar.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
			if (state == STATE_LOADING) {
				mHintTextView.setText("正在加载...");
			} else if (state == STATE_NODATA) {
				mHintTextView.setText("暂无数据");
			} else {
				mHintTextView.setText("查看更多");
			}
		}

		public int getState() {
			return mState;
		}

		/**
		 * Only the inner content is shown or hidden; the footer row itself stays in the list.
		 */
		public void show() {
			mContent.setVisibility(VISIBLE);
		}

		public void hide() {
			mContent.setVisibility(GONE);
		}

		/**
		 * startLoadMore uses this to ignore taps on a hidden footer.
		 */
		boolean isOpen() {
			return mContent.getVisibility() == VISIBLE;
		}

		public void setFooterProgressBarDrawable(Drawable drawable) {
			mProgressBar.setIndeterminateDrawable(drawable);
		}

		public void setTextColor(int color) {
			mHintTextView.setTextColor(color);
		}
	}
}
