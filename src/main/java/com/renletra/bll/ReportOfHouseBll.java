/*
 * Sends a report about a listing with its sale id, report type, text and phone number, then
 * reduces the JSON reply to a status code. loadSuggestion builds the parameters and calls
 * HttpURLConnectionUtil.Connection. parseJson4Suggestion returns 99 when root.ret is 0 and 100 in
 * every other case, including a null response.
 */
package com.renletra.bll;

import android.content.Context;

import com.renletra.util.HttpURLConnectionUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportOfHouseBll extends BaseBll {
	private static final String METHOD_LOAD_SUGGESTION = "http://api.house-portal.example/api/esf/other/listingsreport";

	public ReportOfHouseBll(Context context) {
		super(context);
	}

	/**
	 * 请求房源举报网络
	 */
	public int loadSuggestion(int saleid, int typeid, String content,String phone) {
		// The keys are sent with the mixed casing the endpoint expects here (SaleID, typeId,
		// Contents, Tel); the LinkedHashMap keeps them in this order.
		Map<String, Object> parasMap = new LinkedHashMap<String, Object>();
		parasMap.put("SaleID", saleid);
		parasMap.put("typeId", typeid);
		parasMap.put("Contents",content);
		parasMap.put("Tel", phone);
		String json = HttpURLConnectionUtil.Connection(app, parasMap,
				METHOD_LOAD_SUGGESTION, null);
		// 100 is the failure code shared with parseJson4Suggestion, so a missing response and a
		// rejected report look the same to the caller.
		int result = 100;
		if (json != null) {
			result = parseJson4Suggestion(json);

		} else {
			result = 100;
		}
		return result;
	}

	/**
	 * Json解析
	 * 
	 * @param json
	 * @return
	 */
	private int parseJson4Suggestion(String json) {
		int errorCode =100;// 错误码 99提交成功 100提交失败
		JSONObject jsonObjectroot = null;
		try {
			jsonObjectroot = new JSONObject(json).getJSONObject("root");
			// A missing ret or a non-JSON body throws JSONException, which is printed and leaves
			// errorCode at 100.
			int ret = jsonObjectroot.getInt("ret");
			if (ret == 0) {
				errorCode = 99;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return errorCode;
	}

}
