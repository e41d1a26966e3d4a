/*
 * Drop-down popup holding a ListView fed by a NormalSpinerAdapter. refreshData swaps in a list of
 * strings and scrolls to a chosen row; a tap on a row passes its position to the
 * IOnItemSelectListener, when one is set, and then closes the window. The theme string only
 * chooses between two layouts, both of which must contain R.id.listview.
 */
package com.renletra.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.renletra.adapter.AbstractSpinerAdapter;
import com.renletra.adapter.NormalSpinerAdapter;
import com.renletra.main.R;

import java.util.List;

/**
 * 下拉选择窗口：点击一项即回调IOnItemSelectListener，然后关闭。主题"purple"用紫色背景的布局。
 */
public class SpinerPopWindow extends PopupWindow implements AdapterView.OnItemClickListener {

	private ListView mListView;
	private NormalSpinerAdapter mAdapter;
	private AbstractSpinerAdapter.IOnItemSelectListener mItemSelectListener;

	public SpinerPopWindow(Context context) {
		this(context, null);
	}

	public SpinerPopWindow(Context context, String theme) {
		super(context);
		// A null theme, as from the one-argument constructor, takes the default layout; calling
		// equals on the literal avoids a null check.
		View view = LayoutInflater.from(context).inflate(
				"purple".equals(theme) ? R.layout.c_spiner_window_layout2 : R.layout.c_spiner_window_layout, null);
		setContentView(view);
		// Three quarters of the screen width in integer pixels: 1080 gives 810.
		setWidth(context.getResources().getDisplayMetrics().widthPixels * 3 / 4);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable and outside-touchable with a background drawable set, so a touch outside the
		// window closes it.
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0x00000000));
		mListView = (ListView) view.findViewById(R.id.listview);
		mAdapter = new NormalSpinerAdapter(context);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
	}

	public void setItemListener(AbstractSpinerAdapter.IOnItemSelectListener listener) {
		mItemSelectListener = listener;
	}

	/** 换成list中的选项，并滚动到第selIndex项 */
	public void refreshData(List<String> list, int selIndex) {
		mAdapter.refreshData(list);
		// selIndex is a position in the new list.
		mListView.setSelection(selIndex);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		if (mItemSelectListener != null) {
			mItemSelectListener.onItemClick(pos);
		}
		// Dismissed after the callback, so the listener runs while the window is still showing.
		dismiss();
	}
}
