/*
 * Builds SelectItem lists from paired string-array resources and reads one chosen line from a text
 * stream.
 */
package com.renletra.util;

import android.content.Context;

import com.renletra.model.SelectItem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class SourceManager {
	/**
	 * 获取数据源
	 * @param res_id 显示文字列表
	 * @param value_id 值列表
	 */
	public static ArrayList<SelectItem> getDataList(Context context, int res_id, int value_id){
		String[] text = context.getResources().getStringArray(res_id);
		String[] value = context.getResources().getStringArray(value_id);
		ArrayList<SelectItem> dataList = new ArrayList<SelectItem>();
		// Entries are paired by index, so the value array must be at least as long as the text
		// array. An empty label becomes 不限, and its value is kept.
		for(int i =0;i<text.length;i++){
			if (text[i].equals("")) {
				dataList.add(new SelectItem("不限", value[i]));
			}else {
				dataList.add(new SelectItem(text[i], value[i]));
			}
		}
		return dataList;
	}
	
	
	/**
	 * 行数读取文件
	 */
	public static String readTextFile(InputStream is, int lineNum) {
		String string = "";
		BufferedReader br = new BufferedReader(new InputStreamReader(is));
		// Lines are counted from 1: lineNum 3 skips two lines and returns the third. A lineNum
		// below 1, or an IOException, leaves the empty string. A stream with too few lines returns
		// null from readLine.
		for (int i = 1; i <= lineNum; i++) {
			try {
				if (i != lineNum) {
					br.readLine();
				} else {
					string = br.readLine();
					break;
				}
			} catch (IOException e) {
				break;
			}
		}
		return string;

	}
	
}
