/*
 * Holds what the business classes share. It defines the base API URL and the path segments that
 * subclasses join into endpoints, and keeps the application object used for requests. It also has
 * static helpers that shape image addresses, dates, prices and text, and that read values out of
 * ksoap2 SoapObject replies. The Context constructor keeps the application context cast to
 * ZPBApplication; the no-argument constructor leaves app null.
 */
package com.renletra.bll;

import android.content.Context;

import com.renletra.application.ZPBApplication;
import com.renletra.log.Log;
import com.renletra.util.WebService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.ksoap2.serialization.SoapObject;

/**
 * 业务逻辑层的顶级接口。此类作为其他Bll的基类，本身不具有业务接口。<br/>
 * 主要用来实现与ui层交互
 * 
 * 
 */
public class BaseBll {
	protected static final String TAG = "BLL_LOG";

	/**
	 * Subclasses build endpoints as URL, then one of the segments below, then an action name.
	 */
	protected static final String URL = "http://api.housing-portal.example/api/";

	protected static final String ZC_URL = "zygw/Center/";

	protected static final String JC_URL = "esf/Center/";

	protected static final String JSR_URL = "esf/salerefash/";

	protected static final String JAR_URL = "esf/agentrefash/";

	protected static final String NE_URL = "newhouse/entrust/";

	protected static final String JRR_URL = "esf/rentrefash/";

	protected static final String JR_URL = "esf/rent/";

	protected static final String JE_URL = "esf/entrust/";

	protected static final String JO_URL = "esf/options/";

	protected static final String ZO_URL = "zygw/Operation/";

	protected static final String JA_URL = "esf/agent/";

	protected static final String JS_URL = "esf/sale/";

	protected static final String RE_URL = "esf/other/";

	protected static final String JQ_URL = "esf/qiugouzu/";

	protected static final int SYS_ERROR = -1;

	/**
	 * Lower-case prefix that hasFullImgUrl searches for.
	 */
	protected static final String HTTP = "http://";

	protected ZPBApplication app;

	public BaseBll(Context context) {
		// The application context must be a ZPBApplication, or the cast throws ClassCastException.
		app = (ZPBApplication) context.getApplicationContext();
	}

	/** 只用静态方法（SOAP接口）的子类用 */
	protected BaseBll() {
	}

	/**
	 * 获取地址，如果地址中没有包含HTTP：//的话则自动补全
	 * 
	 * @param originalUrl
	 * @return
	 */
	protected static String getImagePath(String originalUrl) {
		try {
			// A relative path gets the thumbnail host prefix. A null input makes hasFullImgUrl
			// throw, and the result becomes an empty string.
			if (!hasFullImgUrl(originalUrl)) {
				originalUrl = IMG_THUMB_LOCATION + originalUrl;
			}

		} catch (Exception e) {
			originalUrl = "";
		}

		return originalUrl;
	}

	/**
	 * 获取缩略图地址，如果地址中没有包含HTTP：//的话则自动补全
	 * 
	 * @param originalUrl
	 * @return
	 */
	protected static String getThumbImagePath(String originalUrl) {
		try {
			if (!hasFullImgUrl(originalUrl)) {
				originalUrl = IMG_THUMB_LOCATION + originalUrl;
			}
			// 生成缩略图的地址：图片地址_auto_200_200
			int dotIndex = originalUrl.lastIndexOf(".");
			String end = originalUrl.substring(dotIndex);
			String thoused = originalUrl.substring(0, dotIndex)
					+ THUMBNAIL_SIZE + end;

			originalUrl = thoused;
		} catch (Exception e) {
			originalUrl = "";
		}

		return originalUrl;
	}

	protected static boolean hasFullImgUrl(String originalUrl) {

		// The match is case-insensitive and can occur anywhere in the string, not only at the
		// start.
		return originalUrl.toLowerCase().indexOf(HTTP) > -1;
	}

	// 根据时间得到一个新格式
	protected static String getformatDate(String str_date)
			throws ParseException {
		SimpleDateFormat s2d_f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat d2s_f = new SimpleDateFormat("yyyy-MM-dd");
		// Input must match yyyy-MM-dd HH:mm:ss, or ParseException reaches the caller; only the
		// yyyy-MM-dd part is kept.
		Date date = s2d_f.parse(str_date);
		return d2s_f.format(date);
	}

	protected static String getformarDTime(String time) {
		// Replaces T with a space and cuts at the first dot. The dot's index comes from the
		// unreplaced string, which gives the same position because the replacement keeps the
		// length.
		return time.replace("T", " ").substring(0, time.indexOf(".") < 0 ? time.length() : time.indexOf("."));
	}
	
	protected static String getformarDTime2(String time) {
		// time must contain T; otherwise indexOf returns -1 and substring throws.
		return time.substring(0, time.indexOf("T"));
	}
	
	protected static final String THUMBNAIL_SIZE = "_auto_200_200"; // 缩略图大小
	protected static final String IMG_LOCATION = "http://image.housing-media.example/";// 原图片地址
	protected static final String IMG_THUMB_LOCATION = "http://appimage.housing-media.example/";// 缩略图片地址

	protected static String floatStr2IntegerStr(String floatStr) {
		try {
			int dot_index = floatStr.indexOf(".");
			// Example: 12.00 becomes 12, while 12.50 stays as it is. A leading dot or a
			// non-numeric fraction leaves the input unchanged.
			if (dot_index > 0) {
				String temp = floatStr.substring(dot_index + 1);
				if (Integer.parseInt(temp) == 0) {
					floatStr = floatStr.substring(0, dot_index);
				}
			}
		} catch (Exception e) {
		}
		return floatStr;
	}

	protected static String formatPriceStr(String price) {
		try {
			float p = Float.parseFloat(price);
			// Example: 0 or 0.00 becomes 面议. A price that fails to parse is logged and returned as
			// given.
			if (p == 0) {
				price = "面议";
			}

		} catch (Exception e) {
			Log.w(TAG, "price格式错误");
		}

		return price;
	}

	// 特殊字符转码
	protected static String getStringEncode(String string) {
		String a = null;
		try {
			// Returns null only if the encoding throws.
			a = URLEncoder.encode(string,"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return a;
	}

	// ----------------------- SOAP结果的读取

	/** SOAP属性name的文字，没有该属性或为空元素时返回"" */
	protected static String getString(String name, SoapObject soap) {
		try {
			String value = soap.getProperty(name).toString();
			// ksoap2 renders an empty element as anyType{}, which maps to an empty string, the
			// same as a missing property.
			return "anyType{}".equals(value) ? "" : value;
		} catch (Exception e) {
			return "";
		}
	}

	/** SOAP属性name的整数值，失败时返回0（规则同WebService.getInt） */
	protected static int getInt(String name, SoapObject soap) {
		return WebService.getInt(name, soap);
	}

	/** SOAP属性name的子对象，没有时返回null */
	protected static SoapObject getProperty(String name, SoapObject soap) {
		try {
			// A missing property, or one that is not a SoapObject, gives null.
			return (SoapObject) soap.getProperty(name);
		} catch (Exception e) {
			return null;
		}
	}

	/** SOAP属性name中的图片地址，补全为完整地址 */
	protected static String getImagePath(String name, SoapObject soap) {
		// An empty or missing property yields the bare thumbnail host, because an empty string is
		// treated as a relative path.
		return getImagePath(getString(name, soap));
	}
}
