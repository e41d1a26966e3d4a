/*
 * Requests a verification code for a passport value and copies the reply's errorcode, msg and ret
 * onto app.userInfo. getVerifyCode posts a single field and returns what parseJson leaves in
 * result. parseJson reads each root field in its own try block.
 */
package com.renletra.bll;

import android.content.Context;

import com.renletra.util.HttpURLConnectionUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetVerifyCodeBll extends BaseBll {

	public GetVerifyCodeBll(Context context) {
		super(context);
	}
	
	String url;
	/**
	 * Both methods share this field: parseJson writes root.ret into it and getVerifyCode returns
	 * it. When Connection yields null, an earlier call's value is returned, or null on the first
	 * call.
	 */
	String result;
	
	public String getVerifyCode(String number){
		url="http://api.estate.example/api/zygw/Center/sendNum";
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("passport", number);
		String json = HttpURLConnectionUtil.Connection(app, map, url, "sendNum");
		System.out.println("Json数据:"+(json != null));
		if (json != null) {
			result=parseJson(json);
		}
		return result;
	}
	
	private String parseJson(String json){
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONObject jsonObjs = jsonObject.getJSONObject("root");
			// Each key has its own try, so a missing key skips only its setter. For example, a
			// reply without msg still records errorcode and ret.
			try{
				String errorcode=jsonObjs.getString("errorcode");
				app.userInfo.setErrorcode(errorcode);
			}catch(Exception e){
				
			}
			try{
				String msg=jsonObjs.getString("msg");
				app.userInfo.setMsg(msg);
			}catch(Exception e){
				
			}
			try{
				result=jsonObjs.getString("ret");
				app.userInfo.setRet(result);
			}catch(Exception e){
				
			}
			try{
				JSONObject jsonObj1 = jsonObjs.getJSONObject("data");
				try {
					String hasnext = jsonObj1.getString("hasnext");
				}catch(Exception e){
					
				}
				try{
					JSONObject jsonObj2=jsonObj1.getJSONObject("Item");
					String SMScode=jsonObj2.getString("SMScode");
				}catch(Exception e){
					
				}
			}catch(Exception e){
				
			}
		} catch (JSONException e) {
			// A body that is not JSON, or that has no root, is only logged, and result keeps its
			// earlier value.
			e.printStackTrace();
		}
		
		return result;
	}
}
