/*
 * Callback contract for a list view asking its owner to load more items or refresh.
 */
package com.renletra.listener;

public interface ListViewListener {
	void onLoadMore();

	void onRefresh();
}
