/*
 * Gives list screens one CustomListView, built on first use, with a footer that shows the "more"
 * row, the "loading" row, or neither. Every footer method first goes through getListView, so the
 * footer exists whichever method a subclass calls first.
 */
package com.renletra.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.renletra.main.R;
import com.renletra.view.CustomListView;

/**
 * 列表界面的基类：布局中的列表是id为@android:id/list的CustomListView，
 * 列表底部有Foot View（i_baselist_footview）：“更多”（点击调用onMore）、“加载中”或隐藏
 */
public abstract class BaseListActivity extends BaseActivity {
	private CustomListView mListView;
	private View mFootView;

	/**
	 * 获取列表，第一次调用时加上Foot View（先隐藏）
	 */
	public CustomListView getListView() {
		// The footer is inflated and attached only on the first call, and later calls return the
		// cached list. The layout must hold a CustomListView with id android.R.id.list, or the
		// cast fails.
		if (mListView == null) {
			mListView = (CustomListView) findViewById(android.R.id.list);
			mFootView = LayoutInflater.from(this).inflate(R.layout.i_baselist_footview, mListView, false);
			// Null data and isSelectable false keep the footer from being selected as a list item.
			mListView.addFooterView(mFootView, null, false);
			setFootView(false, false);
		}
		return mListView;
	}

	/** 显示“更多” */
	protected void showMoreFootView() {
		setFootView(true, false);
	}

	/** 显示“加载中” */
	protected void showLoadingFootView() {
		setFootView(false, true);
	}

	/** 隐藏Foot View */
	protected void hideFootView() {
		setFootView(false, false);
	}

	/** 设置“更多”的文字颜色 */
	protected void setMoreTextColor(int color) {
		// Makes sure mFootView has been inflated before it is used.
		getListView();
		((TextView) mFootView.findViewById(R.id.loadmoretext)).setTextColor(color);
	}

	private void setFootView(boolean more, boolean loading) {
		getListView();
		// Both rows are set on every call, so at most one is visible, and passing false twice
		// hides both.
		mFootView.findViewById(R.id.LinearLayout_More).setVisibility(more ? View.VISIBLE : View.GONE);
		mFootView.findViewById(R.id.LinearLayout_Loading).setVisibility(loading ? View.VISIBLE : View.GONE);
	}
}
