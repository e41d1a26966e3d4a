/*
 * Shows a String array one entry per row, using the platform's simple_list_item_1 layout.
 */
package com.renletra.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * 每行一个字符串的列表适配器
 */
public class CommonTextAdapter extends ArrayAdapter<String> {

	public CommonTextAdapter(Context context, String[] data) {
		super(context, android.R.layout.simple_list_item_1, data);
	}
}
