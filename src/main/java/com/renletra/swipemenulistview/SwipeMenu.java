package com.renletra.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行的滑出菜单：若干SwipeMenuItem，从左到右排列
 */
public class SwipeMenu {

	private List<SwipeMenuItem> mItems = new ArrayList<SwipeMenuItem>();

	public void addMenuItem(SwipeMenuItem item) {
		mItems.add(item);
	}

	List<SwipeMenuItem> getMenuItems() {
		return mItems;
	}
}
