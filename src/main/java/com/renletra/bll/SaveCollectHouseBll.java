/*
 * Adds a house to the favourites and returns the favourite id the server assigns.
 * getSecondHandCollect sends typeno 0 and getRentCollect sends typeno 1, both to the same add URL,
 * and both share parseJson. That parser reads root.data.item.fid and returns 0 on a null response
 * or on any parse error.
 */
package com.renletra.bll;

import android.content.Context;

import com.renletra.util.HttpURLConnectionUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class SaveCollectHouseBll extends BaseBll {
	private static final String COLLECTHOUSEDETAIL_NAME = "add";
	private static final String METHOD_COLLECTHOUSE_LIST = "http://api.house-portal.example/api/esf/fav/add";
	
	
	public SaveCollectHouseBll(Context context) {
		super(context);
	}
	/**
	 * 请求网络
	 * @param saleid 房源id
	 * @return int
	 */
	public int getSecondHandCollect(int saleid){
		int fid=0;
		Map<String, Object> parasMap = new LinkedHashMap<String, Object>();
		// typeno 0 is the only difference from getRentCollect, which sends 1 with the same houseid
		// key.
		parasMap.put("typeno",0);
		parasMap.put("houseid", saleid);
		String json=HttpURLConnectionUtil.Connection(app, parasMap, METHOD_COLLECTHOUSE_LIST, COLLECTHOUSEDETAIL_NAME);
		if (json != null) {
			fid=parseJson(json);
		} else {
			fid=0;
		}
		return fid;
	}
	
	/**
	 * Json解析
	 * 
	 * @param json
	 * @return
	 */
	private int parseJson(String json) {
		JSONObject jsonObjectroot;
		JSONObject jsonObjectdata;
		JSONObject jsonObjectitem;
		int ret;
		int total;
		int fid;
		try {
			// 解析root
			jsonObjectroot = new JSONObject(json).getJSONObject("root");
			String errorcode = jsonObjectroot.optString("errorcode");
			String msg = jsonObjectroot.optString("msg");
			// ret and total are parsed only to validate the reply; a missing or non-numeric value
			// in either throws and the method returns 0 instead of a fid.
			ret = Integer.parseInt(jsonObjectroot.optString("ret"));
				// 解析data

				jsonObjectdata = jsonObjectroot.getJSONObject("data");
				
				total=Integer.parseInt(jsonObjectdata.optString("total"));

				jsonObjectitem=new JSONObject();
				// getJSONObject throws if item is absent or is not an object, which also ends in a
				// return of 0.
				jsonObjectitem= jsonObjectdata.getJSONObject("item");
				
				// optInt gives 0 when fid is missing, so a reply without fid cannot be told apart
				// from a failed request.
				fid=jsonObjectitem.optInt("fid");
				return fid;
		} catch (Exception e) {
			return 0;
		}

	}
	
	/**
	 * 请求网络
	 * @param saleid 房源id
	 * @return int
	 */
	public int getRentCollect(int saleid){
		int fid=0;
		Map<String, Object> parasMap = new LinkedHashMap<String, Object>();
		// typeno 1 sends the same request as getSecondHandCollect to the same URL but for the rent
		// list.
		parasMap.put("typeno",1);
		parasMap.put("houseid", saleid);
		String json=HttpURLConnectionUtil.Connection(app, parasMap, METHOD_COLLECTHOUSE_LIST, COLLECTHOUSEDETAIL_NAME);
		if (json != null) {
			fid=parseJson(json);
		} else {
			fid=0;
		}
		return fid;
	}
}
