/*
 * Drop-down selection menu that only hands its context to PopMenu2 and adds nothing of its own.
 */
package com.renletra.util;

import android.content.Context;

/**
 * 下拉选择菜单，即PopMenu2
 */
public class PopMenu extends PopMenu2 {

	public PopMenu(Context context) {
		super(context);
	}
}
