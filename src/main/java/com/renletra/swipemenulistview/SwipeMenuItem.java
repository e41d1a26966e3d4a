package com.renletra.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 滑出菜单中的一项：背景、宽度（像素）和图标
 */
public class SwipeMenuItem {

	private Drawable background;
	private int width;
	private Drawable icon;
	private final Context mContext;

	public SwipeMenuItem(Context context) {
		mContext = context;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setIcon(int resId) {
		this.icon = mContext.getResources().getDrawable(resId);
	}

	Drawable getBackground() {
		return background;
	}

	int getWidth() {
		return width;
	}

	Drawable getIcon() {
		return icon;
	}
}
