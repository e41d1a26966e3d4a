/*
 * Sends a phone as passport, with a code and the existing zpuid and gyuid, to bindPassPort. It
 * then stores the returned passport and token in app.userInfo and shared preferences. Returns
 * root.ret as a string. With no response it returns the ret kept from a previous call, or "" at
 * first.
 */
package com.renletra.bll;

import android.content.Context;

import com.renletra.util.AppInfo;
import com.renletra.util.HttpURLConnectionUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OldUserbangdingBll extends BaseBll {
	private String ret = "";

	public OldUserbangdingBll(Context context) {
		super(context);
	}

	private String BDresult;
	private String url;

	public String getOldUserBDResult(String phone, String code, String zpuid,
			String gyuid) {
		url = "http://api.estate.example/api/zygw/Center/bindPassPort";

		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("passport", phone);
		params.put("code", code);
		params.put("zpuid", zpuid);
		params.put("gyuid", gyuid);
		String json = HttpURLConnectionUtil.Connection(app, params, url,
				"bindPassPort");
		if (json != null) {
			return parseJson(json);
		}
		return ret;
	}

	/**
	 * All reads share one try, so the first missing field stops the rest. ret is set only after
	 * errorcode and msg are read, and passport and token are stored only when data, hasnext and
	 * Item are all present.
	 */
	private String parseJson(String json) {
		try {
			JSONObject jsonObject = (new JSONObject(json))
					.getJSONObject("root");

			String errorcode = jsonObject.getString("errorcode").toString();

			String msg = jsonObject.getString("msg").toString();

			ret = jsonObject.getString("ret");

			JSONObject jsonObj = jsonObject.getJSONObject("data");
			String hasnext = jsonObj.getString("hasnext");

			JSONObject userObject = jsonObj.getJSONObject("Item");
			String passport = userObject.getString("passport");
			String token = userObject.getString("token");
			// Both values are set in userInfo before either is written to preferences.
			app.userInfo.setPassport(passport);
			app.userInfo.setToken(token);
			AppInfo.setSettingToSharedPreferences(app, "passport",
					passport);
			AppInfo.setSettingToSharedPreferences(app, "token",
					token);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}
}
