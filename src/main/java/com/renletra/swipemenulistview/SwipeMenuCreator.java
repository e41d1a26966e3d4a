package com.renletra.swipemenulistview;

/**
 * 为SwipeMenuListView的每一行创建滑出菜单
 */
public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
}
