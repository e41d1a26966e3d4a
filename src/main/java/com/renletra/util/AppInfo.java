package com.renletra.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

/**
 * 应用的公共工具：系统设置（SharedPreferences "system_setting"）、网络类型、尺寸换算和输入校验
 */
public class AppInfo {

	/** 系统设置所在的SharedPreferences文件，ZPBApplication也直接读取它 */
	public static final String SETTING_FILE = "system_setting";

	/** 当前网络类型：0无网络，3 wifi，4 移动网络（见PhoneInfo） */
	public static int netWorkdType;

	/**
	 * 读取设置，返回值的类型与默认值def相同（String、Boolean、Long、Integer或Float）
	 */
	@SuppressWarnings("unchecked")
	public static <T> T getSettingFromSharedPreferences(Context context, String key, T def) {
		SharedPreferences sp = context.getSharedPreferences(SETTING_FILE, Context.MODE_PRIVATE);
		Object value;
		if (def instanceof Boolean) {
			value = sp.getBoolean(key, (Boolean) def);
		} else if (def instanceof Long) {
			value = sp.getLong(key, (Long) def);
		} else if (def instanceof Integer) {
			value = sp.getInt(key, (Integer) def);
		} else if (def instanceof Float) {
			value = sp.getFloat(key, (Float) def);
		} else {
			value = sp.getString(key, def == null ? null : def.toString());
		}
		return (T) value;
	}

	/**
	 * 保存设置，按值的类型存放
	 */
	public static void setSettingToSharedPreferences(Context context, String key, Object value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(SETTING_FILE, Context.MODE_PRIVATE).edit();
		if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else {
			editor.putString(key, value == null ? null : value.toString());
		}
		editor.commit();
	}

	/**
	 * 是否下载网络图片：没有网络时只显示缓存中的图片
	 */
	public static boolean downLoadImageOrNot() {
		return netWorkdType != 0;
	}

	/**
	 * 图片缓存的根目录，优先使用外部存储
	 */
	public static File getDiscFile(Context context) {
		File dir = context.getExternalCacheDir();
		if (dir == null) {
			dir = context.getCacheDir();
		}
		return dir;
	}

	/**
	 * 读取文本文件的第lineNo行（从1开始），没有该行时返回""
	 */
	public static String readTextFile(InputStream inputStream, int lineNo) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
		try {
			String line;
			int i = 0;
			while ((line = reader.readLine()) != null) {
				if (++i == lineNo) {
					return line.trim();
				}
			}
		} finally {
			reader.close();
		}
		return "";
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public static void hideSoftKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * 是否为手机号码：1开头的11位数字
	 */
	public static boolean isCorrectPhone(String phone) {
		return phone != null && phone.matches("^1[3-9]\\d{9}$");
	}

	/**
	 * 是否为2~4位汉字
	 */
	public static boolean isChinese(String str) {
		return str != null && str.matches("^[\\u4e00-\\u9fa5]{2,4}$");
	}

	public static boolean isServiceRunning(Context context, String className) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
		if (services != null) {
			for (RunningServiceInfo info : services) {
				if (info.service.getClassName().equals(className)) {
					return true;
				}
			}
		}
		return false;
	}

	public static String getAppVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Compares two dotted versions part by part, numeric parts as numbers, so "1.10" is newer than
	 * "1.9"; a missing part counts as 0.
	 */
	public static int compareVersion(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			String p = i < x.length ? x[i] : "0";
			String q = i < y.length ? y[i] : "0";
			int c = p.matches("\\d+") && q.matches("\\d+")
					? new java.math.BigInteger(p).compareTo(new java.math.BigInteger(q))
					: p.compareTo(q);
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}

	/**
	 * 让嵌在ScrollView等容器中的ListView显示全部行
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}
}
