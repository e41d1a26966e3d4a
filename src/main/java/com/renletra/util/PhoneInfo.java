/*
 * Static helpers that read device facts from Android system services: the line number, the screen
 * size in pixels and the current network. Network state is read for connection types 0 (mobile)
 * and 1 (Wi-Fi). getNewWorkType returns a code (4 for mobile, 3 for Wi-Fi, 0 for neither).
 * checkAndSetNewWorkType instead writes its code into the shared static AppInfo.netWorkdType, and
 * isNetworkAvailable calls it as a side effect whenever an active network exists.
 */
package com.renletra.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

public class PhoneInfo {
	/**
	 * 获取本机号码
	 */
	public static String getPhoneNum(Context context) {
		TelephonyManager telephonyMgr = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// The platform may give null or an empty string when the SIM does not expose its number,
		// and callers receive whatever it returns unchanged.
		String tel = telephonyMgr.getLine1Number();
		return tel;
	}

	/**
	 * 是否联网
	 */
	public static boolean isNetworkAvailable(Context context) {
		boolean result = false;
		// A null context gives false without touching any service.
		if (context != null) {
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity.getActiveNetworkInfo() != null) {
				// The shared AppInfo.netWorkdType is refreshed only when an active network is
				// reported, and that happens before the availability check.
				checkAndSetNewWorkType(context);
				try {
					if (connectivity.getActiveNetworkInfo().isAvailable()
							|| connectivity.getActiveNetworkInfo()
									.isConnected()) {
						result = true;
					}
				} catch (Exception e) {
					// If the combined check throws, the result falls back to the network's
					// availability alone.
					result = connectivity.getActiveNetworkInfo().isAvailable();
				}
			}
		}
		return result;

	}

	/**
	 * 检查活动网络状态
	 */
	public static void checkAndSetNewWorkType(Context context) {
		ConnectivityManager conMan = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// State mobile
		NetworkInfo.State mobile = null;
		if (conMan.getNetworkInfo(0) != null)
			mobile = conMan.getNetworkInfo(0).getState();
		// State wifi
		NetworkInfo.State wifi = null;
		if (conMan.getNetworkInfo(1) != null)
			wifi = conMan.getNetworkInfo(1).getState();
		// Mobile wins over Wi-Fi: 4 is set when mobile is connected or connecting, otherwise 3 is
		// set whenever Wi-Fi info exists, whatever its state. With neither mobile nor Wi-Fi info
		// nothing is written and the previous value stays.
		if (mobile != null || wifi != null) {
			if (mobile == NetworkInfo.State.CONNECTED
					|| mobile == NetworkInfo.State.CONNECTING) {
				// mobile data network
				AppInfo.netWorkdType = 4;

			} else {
				// wifi
				if (wifi != null) {
					if (wifi == NetworkInfo.State.CONNECTED
							|| wifi == NetworkInfo.State.CONNECTING) {
						// wifi
						AppInfo.netWorkdType = 3;
					} else {
						AppInfo.netWorkdType = 3;
					}
				}
			}
		}
	}

	/**
	 * 获取设备宽度 px
	 */
	public static int getScreenWidth(Context activity) {
		// Both size methods read pixel sizes from the context's resource display metrics, so any
		// Context works here and no Activity is needed.
		DisplayMetrics dm2 = activity.getResources().getDisplayMetrics();
		return dm2.widthPixels;
	}

	/**
	 * 获取设备高度 px
	 */
	public static int getScreenHeight(Context activity) {
		DisplayMetrics dm2 = activity.getResources().getDisplayMetrics();
		return dm2.heightPixels;
	}

	/**
	 * 返回网络类型
	 */
	public static int getNewWorkType(Context context) {

		ConnectivityManager conMan = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// State mobile
		NetworkInfo.State mobile = null;
		if (conMan.getNetworkInfo(0) != null)
			mobile = conMan.getNetworkInfo(0).getState();
		// State wifi
		NetworkInfo.State wifi = null;
		if (conMan.getNetworkInfo(1) != null)
			wifi = conMan.getNetworkInfo(1).getState();
		// Unlike checkAndSetNewWorkType, a Wi-Fi state other than connected or connecting gives 0
		// here. For example, with mobile DISCONNECTED and Wi-Fi DISCONNECTED this returns 0, while
		// the setter would store 3.
		if (mobile != null
				&& (mobile == NetworkInfo.State.CONNECTED || mobile == NetworkInfo.State.CONNECTING)) {

			return 4;
		} else if (wifi != null
				&& (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING)) {

			return 3;
		} else
			return 0;
	}
}
