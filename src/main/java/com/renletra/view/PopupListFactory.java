package com.renletra.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.renletra.main.R;

/**
 * PopupList 工厂类
 * 
 */
public class PopupListFactory {
	
	// 常量
	// 菜单位置
	public static final int SIDE_LEFT = 0, SIDE_CENTER = 1, SIDE_RIGHT = 2;

	/**
	 * 创建左(主)下拉菜单(靠左显示)
	 * 
	 * @param context
	 * @return
	 */
	public static PopupList createPopupList_Left(Context context) {
		// Each call inflates a new content view, so popups never share views.
		return new PopupList(getContentView(context), SIDE_LEFT);
	}
	
	/**
	 * 创建中(主)下拉菜单(靠中显示)
	 * 
	 * @param context
	 * @return
	 */
	public static PopupList createPopupList_Center(Context context) {
		return new PopupList(getContentView(context), SIDE_CENTER);
	}
	
	/**
	 * 创建右(主)下拉菜单(靠右显示)
	 * 
	 * @param context
	 * @return
	 */
	public static PopupList createPopupList_Right(Context context) {
		return new PopupList(getContentView(context), SIDE_RIGHT);
	}
	
	/**
	 * 创建副(级联)下拉菜单(靠中显示)
	 * 
	 * @param context
	 * @param parentPopupList
	 * @param screenView
	 */
	public static SubPopupList createSubPopupList(Context context, PopupList parentPopupList, View screenView) {
		// The sub list opens beside the parent, so the parent should already have been laid out
		// for its width to be known.
		return new SubPopupList(getContentView(context), parentPopupList, screenView);
	}
	
	/**
	 * 获取 PopupList 内容View
	 *
	 * @param context
	 * @return
	 */
	private static View getContentView(Context context) {
		// Inflated with no parent, so the popup owns the root view.
		return LayoutInflater.from(context).inflate(R.layout.c_popup_list_layout, null);
	}
	
	/**
	 * 列表项点击事件接口
	 * 
	 */
	public interface OnPopupListItemClickListener {
		/**
		 * Same arguments as the list's own item click callback.
		 */
		void onPopupListItemClick(AdapterView<?> parent, View view, int position, long id);
	}
	
}
