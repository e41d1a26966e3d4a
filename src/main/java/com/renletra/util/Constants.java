package com.renletra.util;

import android.os.Environment;

/**
 * 公共常量
 */
public class Constants {

	/** 列表每页的条数 */
	public static final int PAGE_SIZE = 10;

	/** 图片及下载文件的缓存目录（外部存储） */
	public static String getImageCacheDir() {
		return Environment.getExternalStorageDirectory().getPath() + "/zpb/cache";
	}
}
