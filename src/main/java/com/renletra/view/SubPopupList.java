/*
 * Builds a second-level PopupList with a fixed background color that opens beside a parent
 * PopupList. The constructor snapshots the parent's list width and the screen height, and
 * showAsDropDown drops the window from screenView, shifted right by that width and moved
 * vertically by the anchor's screen row.
 */
package com.renletra.view;

import android.app.Activity;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * 
 * 下级分类下拉列表
 * 
 */
public class SubPopupList extends PopupList {

	private View screenView = null;
	private int parentWidth;
	private int screenHeight;
	private int offsetHeight;
	
	public SubPopupList(View contentView, PopupList parentPopupList, View screenView) {
		super(contentView, PopupListFactory.SIDE_CENTER);
		this.screenView = screenView;
		contentView.setBackgroundColor(Color.parseColor("#c9c9c9"));
		// Read once here, so the parent list should already be laid out; otherwise the width is 0.
		this.parentWidth = parentPopupList.getListWidth();
		
		DisplayMetrics displayMetrics = new DisplayMetrics();
		// The content view must have been inflated with an Activity context, or this cast throws
		// ClassCastException.
		Activity activity = (Activity)contentView.getContext();
		activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		this.screenHeight = displayMetrics.heightPixels;
		// Screens below 240 dpi get the smaller extra vertical offset.
		if(displayMetrics.densityDpi < 240) {
			this.offsetHeight = 7;
		} else {
			this.offsetHeight = 14;
		}
	}
	
	public int setBackgroundDrawable(int color) {
		return color;
	}
	
	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff) {
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		// Only the anchor's screen y is used, and the window hangs from screenView; for example,
		// anchor y 400, screenHeight 1920, offsetHeight 14 and zero offsets give a y offset of
		// -1534.
		super.showAsDropDown(screenView, parentWidth + xoff, location[1] - screenHeight - offsetHeight + yoff);
	}
	
}
