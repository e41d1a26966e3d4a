/*
 * Deletes a saved listing by fid through one endpoint. The two public methods differ only in the
 * typeno they send: 0 or 1. The result is the server's raw ret, or 100 when no body comes back or
 * the response cannot be parsed.
 */
package com.renletra.bll;

import android.content.Context;

import com.renletra.util.HttpURLConnectionUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class DeleteCollectHouseBll extends BaseBll {

	public DeleteCollectHouseBll(Context context) {
		super(context);
	}

	/**
	 * 删除指定id的二手房收藏
	 * @param fid 
	 * @return
	 */
	public int deleteSecondHandCollect(int fid) {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		//二手房传0  租房传1
		params.put("typeno", 0); 
		params.put("fid", fid);
		String json = HttpURLConnectionUtil.Connection(app, params,
				METHOD_DELETECOLLECTHOUSE_LIST, DELETECOLLECTHOUSEDETAIL_NAME);
		if (json != null) {
			return parseJson(json);
		} else {
			return 100;
		}
	}

	/**
	 * Unlike the client parsers, this passes the server's ret through unchanged. Any exception,
	 * including a missing root or a non-numeric ret, is swallowed and leaves the preset 100.
	 */
	private int parseJson(String json) { 
		int ret = 100;
		try {
			JSONObject jsonObjs = new JSONObject(json);
			JSONObject jsonObjs1 = jsonObjs.getJSONObject("root");

			String errorcode = jsonObjs1.optString("errorcode");
			String msg = jsonObjs1.optString("msg");
			ret = Integer.parseInt(jsonObjs1.optString("ret"));

		} catch (Exception e) {

		}
		return ret;
	}
	
	/**
	 * 删除指定id的租房收藏
	 * 
	 * @param fid
	 * @return
	 */
	public int deleteRentCollect(int fid) {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		//二手房传0  租房传1
		params.put("typeno", 1); 
		params.put("fid", fid);
		String json = HttpURLConnectionUtil.Connection(app, params,
				METHOD_DELETECOLLECTHOUSE_LIST, DELETECOLLECTHOUSEDETAIL_NAME);
		if (json != null) {
			return parseJson(json);
		} else {
			return 100;
		}
	}

	private static final String METHOD_DELETECOLLECTHOUSE_LIST = "http://api.realty.example/api/esf/fav/delete";
    //删除房源
	private static final String DELETECOLLECTHOUSEDETAIL_NAME = "delete";

}
