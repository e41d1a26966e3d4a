/*
 * Wraps four account endpoints of the same server: feedback, verification-code request, phone
 * rebinding and password reset. Each public method builds an ordered parameter map and posts it
 * through HttpURLConnectionUtil.Connection, using the app reference inherited from BaseBll. Any
 * response goes to one of two parsers. Feedback and verification code reduce the reply to an int:
 * 99 when root.ret is 0, and 100 otherwise. Binding and reset return a ResultCode preset to ret 3
 * and a failure message, which the server's ret and msg overwrite when both parse.
 */
package com.renletra.bll;

import android.content.Context;

import com.renletra.model.ResultCode;
import com.renletra.util.HttpURLConnectionUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MoreBll extends BaseBll {

	private static final String METHOD_GET_VERIFYCODE = "http://api.estate.example/api/zygw/Center/GetVerify";
	private static final String METHOD_BINDING_PHONE = "http://api.estate.example/api/zygw/Center/ReBindMobilePhone";
	private static final String METHOD_LOAD_SUGGESTION = "http://api.estate.example/api/zygw/Center/UserFeedback";
	private static final String METHOD_RESET_PASSWORD = "http://api.estate.example/api/zygw/Center/ResetPassword";

	
	public MoreBll(Context context) {
		super(context);
	}

	/**
	 * Returns 100 when no response arrives, so callers see a missing reply the same way as a
	 * non-zero ret.
	 */
	public int loadSuggestion(String content, String phone) {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("msg", content);
		params.put("phone", phone);

		String json = HttpURLConnectionUtil.Connection(app, params,
				METHOD_LOAD_SUGGESTION, null);
		if (json != null) {
			return parseJson4Suggestion(json);
		}
		return 100;
	}

	/**
	 * Any JSON error keeps the initial 100. For example, {"root":{"ret":0}} yields 99 and
	 * {"root":{"ret":2}} yields 100.
	 */
	private int parseJson4Suggestion(String json) {
		int result = 100;
		try {
			JSONObject root = new JSONObject(json).getJSONObject("root");
			int ret = root.getInt("ret");
			if (ret == 0) {
				result = 99;
			} else {
				result = 100;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * The preset ret 3 and message are what the caller receives if the request returns null or the
	 * reply does not parse.
	 */
	public ResultCode bindingPhone(String phone, String code){
		ResultCode r = new ResultCode();
		r.setRet(3);
		r.setMsg("绑定失败");
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("MobilePhone", phone);
		params.put("VerifyCode", code);
		String json = HttpURLConnectionUtil.Connection(app, params, METHOD_BINDING_PHONE, null);
		if (json != null) {
			r = parseJson4Binding(json, r);
		}
		return r;
	}

	/**
	 * Both fields are read before either setter runs, so a reply missing ret or msg leaves r
	 * exactly as preset.
	 */
	private ResultCode parseJson4Binding(String json, ResultCode r) {
		try {
			JSONObject root = new JSONObject(json).getJSONObject("root");
			int ret = root.getInt("ret");
			String msg = root.getString("msg");
			r.setRet(ret);
			r.setMsg(msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return r;
	}

	/**
	 * Reuses the feedback parser, so the result is the same 99/100 pair, and 100 when no response
	 * arrives.
	 */
	public int getVerifyCode(String phone) {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("MobilePhone", phone);

		String json = HttpURLConnectionUtil.Connection(app, params,
				METHOD_GET_VERIFYCODE, null);
		if (json != null) {
			return parseJson4Suggestion(json);
		}
		return 100;
	}

	public ResultCode resetPassword(String type, String phone, String code,
			String oldpsd, String newpsd) {
		ResultCode r = new ResultCode();
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		// type must be non-null because equals is called on it. "0" selects the old-password form;
		// any other value sends phone and verification code instead.
		if (type.equals("0")) {
			params.put("ResetPasswordType", type);
			params.put("OldPassWord", oldpsd);
		} else {
			params.put("ResetPasswordType", type);
			params.put("MobilPhone", phone);
			params.put("VerifyCode", code);
		}
		// NewPassWord is sent in both modes, after the mode-specific keys.
		params.put("NewPassWord", newpsd);
		r.setMsg("修改失败");
		r.setRet(3);
		String json = HttpURLConnectionUtil.Connection(app, params,
				METHOD_RESET_PASSWORD, null);
		if (json != null) {
			r = parseJson4Binding(json, r);
		}
		return r;
	}
}
