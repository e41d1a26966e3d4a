/*
 * Activates a passport account by posting the passport, the verification code and both passwords,
 * then returns the server's ret as a string. The parser also saves the server's msg to shared
 * preferences under "msg" and keeps ret in a field that later calls start from.
 */
package com.renletra.bll;

import android.content.Context;

import com.renletra.util.AppInfo;
import com.renletra.util.HttpURLConnectionUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 联网获取注册的状态
 * 
 * 
 */
public class RegisterPassBll extends BaseBll {

	/**
	 * Both fields persist between calls: url is reset on every call, and ret holds the last status
	 * parsed.
	 */
	String url;
	String ret;

	public RegisterPassBll(Context context) {
		super(context);
	}

	/**
	 * 用户激活
	 * 
	 * @param passport
	 *            通行证账号
	 * @param code
	 *            验证码
	 * @param password
	 *            密码
	 * @param password2
	 *            确认密码
	 * @return 获取结果
	 */
	public String RegisterLogin(String passport, String code,
			String password,String password2) {
		url = "http://api.house-app.example/api/zygw/Center/regPassPort";
		// When no text arrives, the result is the ret from an earlier call, or null on the first
		// call.
		String resStatus = ret;
		String jsonString = null;
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("passport", passport);
		map.put("code", code);
		map.put("password", password);
		map.put("password2", password2);
		jsonString = HttpURLConnectionUtil.Connection(app, map, url,
				"regPassPort");

		if (jsonString != null) {
			
					
			
			System.out.println("parseJson(jsonString)"+parseJson(jsonString));
			resStatus = parseJson(jsonString);
		}
		return resStatus;
	}

	private String parseJson(String jsonString) {
		// An empty string comes back when any read throws; ret and the saved msg keep whatever was
		// set before the failure.
		String res = "";
		try {
			JSONObject root = new JSONObject(jsonString);
			JSONObject jsonObjs = root.getJSONObject("root");
			jsonObjs.getString("errorcode");
			String msg = jsonObjs.getString("msg");
			AppInfo.setSettingToSharedPreferences(app, "msg", msg);
			
			ret = jsonObjs.getString("ret");
			res = ret;

		} catch (Exception e) {
		}
		return res;
	}
}
