/*
 * Wraps an inflated content view in a focusable, wrap-content PopupWindow. The window shows an
 * optional title, a single-choice ListView fed by the caller's adapter, a ProgressBar the caller
 * toggles, and a LinearLayout that can take extra views. The constructor looks up these four
 * children once, and every later method works on those references, so the content view must
 * contain all four ids. Item clicks reach the caller through a
 * PopupListFactory.OnPopupListItemClickListener installed with setOnPopupListItemClickListener.
 * SubPopupList extends this class and reads getListWidth to place itself beside a parent list.
 */
package com.renletra.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renletra.main.R;

/**
 * 下拉菜单(列表)
 * 
 * 布局：
 *  -------------------------
 * | TitleView  ______0________
 * |          | BodyView       |
 * |          | 1              |
 * |          | 2              |
 * |          |________________ |
 *  -------------------------
 */
public class PopupList extends PopupWindow {

	private View contentView;
	
	/**
	 * Container that addOtherView and removeOtherView add views to and remove them from.
	 */
	private LinearLayout mLinearLayout;
	private TextView mTextView_title;
	private ListView mListView;
	private ProgressBar mProgressBar;
	// 选中位置
	private int selectPosition = -1;
	// 接口:列表点击事件
	private PopupListFactory.OnPopupListItemClickListener onPopupListItemClickListener;
	
	public PopupList(View contentView, int side) {
		// Both dimensions wrap the content, and the last argument makes the window focusable from
		// construction.
		super(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		setFocusable(true);
		
		this.contentView = contentView;
		
		this.mLinearLayout = (LinearLayout)contentView.findViewById(R.id.LinearLayout);
		this.mTextView_title = (TextView)contentView.findViewById(R.id.TextView_title);
		this.mListView = (ListView)contentView.findViewById(R.id.ListView);
		// Single choice mode lets the ListView keep one item checked after a click.
		this.mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		this.mProgressBar = (ProgressBar)contentView.findViewById(R.id.ProgressBar);
		
		// 设置触摸响应外部
		setOutsideTouchable(true);
	}

	/**
	 * 设置标题
	 * 
	 * @param text
	 */
	public void setTitle(CharSequence text) {
		this.mTextView_title.setText(text);
		// A null or empty title uses GONE rather than INVISIBLE, so the title takes no layout
		// space.
		if(text != null && text.length() > 0) {
			this.mTextView_title.setVisibility(View.VISIBLE);
		} else {
			this.mTextView_title.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 设置列表宽度
	 * 
	 * @param width
	 */
	public void setListWidth(int width) {
		// Height stays WRAP_CONTENT; the width is in pixels or a LayoutParams constant such as
		// MATCH_PARENT.
		this.mListView.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
	}
	
	/**
	 * 获取列表宽度
	 * 
	 * @return
	 */
	public int getListWidth() {
		// Returns the width from the last layout pass, so it is 0 until the list has been measured
		// and laid out; SubPopupList reads it in its constructor.
		return this.mListView.getWidth();
	}
	
	/**
	 * 设置列表Adapter
	 * 
	 * @param adapter
	 */
	public void setAdapter(ListAdapter adapter) {
		this.mListView.setAdapter(adapter);
	}
	
	/**
	 * 获取列表Adapter
	 * 
	 * @return
	 */
	public ListAdapter getAdapter() {
		return this.mListView.getAdapter();
	}
	
	/**
	 * 显示进度条
	 */
	public void showProgressBar() {
		this.mProgressBar.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 隐藏进度条
	 */
	public void hideProgressBar() {
		this.mProgressBar.setVisibility(View.GONE);
	}
	
	/**
	 * 添加View
	 * 
	 * @param view
	 */
	public void addOtherView(View view) {
		// The view is appended after the existing children of mLinearLayout.
		this.mLinearLayout.addView(view);
	}
	
	/**
	 * 添加View
	 * 
	 * @param view
	 * @param layoutParams
	 */
	public void addOtherView(View view, ViewGroup.LayoutParams layoutParams) {
		this.mLinearLayout.addView(view, layoutParams);
	}
	
	/**
	 * 移除View
	 * 
	 * @param view
	 */
	public void removeOtherView(View view) {
		this.mLinearLayout.removeView(view);
	}
	
	/**
	 * 设置选中位置(当前不做任何处理)
	 * 
	 * @param position
	 */
	public void setSelectedPosition(int position) {
	}
	
	/**
	 * 设置列表点击事件
	 * 
	 * @param onPopupListItemClickListener
	 */
	public void setOnPopupListItemClickListener(PopupListFactory.OnPopupListItemClickListener onPopupListItemClickListener) {
		// Passing null removes the ListView's item listener, so clicks no longer reach any caller.
		if(onPopupListItemClickListener != null) {
			this.onPopupListItemClickListener = onPopupListItemClickListener;
			this.mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Forwards the click arguments unchanged, then passes the position on to
					// setSelectedPosition.
					PopupList.this.onPopupListItemClickListener.onPopupListItemClick(parent, view, position, id);
					PopupList.this.setSelectedPosition(position);
				}
			});
		} else {
			this.mListView.setOnItemClickListener(null);
		}
	}

}
