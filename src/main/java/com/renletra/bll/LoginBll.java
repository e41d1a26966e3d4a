/*
 * Checks a passport and password against a remote endpoint: login sends both as parameters through
 * HttpURLConnectionUtil.Connection with the inherited app, and parseJson flattens the reply into
 * one summary string.
 */
package com.renletra.bll;

import android.content.Context;

import com.renletra.util.HttpURLConnectionUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginBll extends BaseBll {

	public LoginBll(Context context) {
		super(context);
	}
	/**
	 * Returns null when no reply comes back, else the summary from parseJson.
	 */
	public String login(String passport, String password) {
		String result = null;
		String localUrl="https://api.housing.example/api/zygw/Center/CheckPassPort";
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("passport", passport);
		params.put("password", password);
		
		String jsonResult=HttpURLConnectionUtil.Connection(app, params, localUrl, "CheckPassPort");
		if (jsonResult != null) {
			result = parseJson(jsonResult);
		} 

		return result;
	}
	
	private String parseJson(String jsonresult) {
		String resultStr = "";
		try {
			// Any missing key or non-object value below throws JSONException, which leaves
			// resultStr empty.
			JSONObject jsonObjs = new JSONObject(jsonresult)
					.getJSONObject("root");
			String errorcode = jsonObjs.getString("errorcode");
			String msg = jsonObjs.getString("msg");
			String ret = jsonObjs.getString("ret");
			
			JSONObject jsonObj = jsonObjs.getJSONObject("data");
			String hasnext=jsonObj.getString("hasnext");
			String total=jsonObj.getString("total");
			// Item must be present as an object or parsing fails, yet it is not part of the
			// summary.
			JSONObject saleObj = jsonObj.getJSONObject("Item");

			resultStr="json解析："+"errorcode="+errorcode+";msg="+msg+";ret="+ret+";hasnext="+hasnext+";total="+total;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultStr;
	}

}
