/*
 * Callback telling a listener which thumbnail position was deleted.
 */
package com.renletra.listener;

public interface OnThumbDeleteListener{
	public void onThumbDelete(int position);
}
