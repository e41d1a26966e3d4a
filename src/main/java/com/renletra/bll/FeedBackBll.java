package com.renletra.bll;

import android.content.Context;

import com.renletra.util.HttpURLConnectionUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class FeedBackBll extends BaseBll {
	
	public FeedBackBll(Context context) {
		super(context);
	}
	
	
	/** 接口地址*/
	private static final String METHOD_ADDTEL400 = "http://api.estate.example/api/zygw/Center/AddTel400";
	
	private static final String ADDTEL400 = "AddTel400";
	
	public String AddTel400(String Tel,String Tel400,String NewHouseID){
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("Tel", Tel);
		map.put("Tel400", Tel400);
		map.put("NewHouseID", NewHouseID);
		//发送请求
		String result = HttpURLConnectionUtil.Connection(app, map, METHOD_ADDTEL400, ADDTEL400);
		if (result != null) {
			return parseJson(result);
		}
		return NewHouseID;
	}
	
	
	/** 解析json */
	private String parseJson(String json) {
		String msg ;
		try {
			JSONObject jobject = new JSONObject(json);
			JSONObject jsonObj = jobject.getJSONObject("root");
			String errorcode = jsonObj.optString("errorcode");
			msg = jsonObj.optString("msg");
			String result = jsonObj.optString("ret");
			if (result.equals("0")) {
				return msg;
			}
		} catch (Exception e) {
		}
		return null;
	}
}
