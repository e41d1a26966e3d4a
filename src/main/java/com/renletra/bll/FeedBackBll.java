/*
 * Sends two kinds of request through HttpURLConnectionUtil.Connection and turns each reply into
 * text the user can see. AddTel400 posts three values and passes the JSON body to parseJson.
 * parseJson returns the server's msg only when root.ret is "0", and null in every other case.
 * sendMessage is a static entry point: it hands the content and the user's telephone to
 * MoreBll.loadSuggestion and maps that call's result code to a message string.
 */
package com.renletra.bll;

import android.content.Context;

import com.renletra.application.ZPBApplication;
import com.renletra.exception.LoginErrorException;
import com.renletra.main.R;
import com.renletra.util.HttpURLConnectionUtil;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

public class FeedBackBll extends BaseBll {
	
	public FeedBackBll(Context context) {
		super(context);
	}
	
	
	/** 接口地址*/
	private static final String METHOD_ADDTEL400 = "http://api.estate.example/api/zygw/Center/AddTel400";
	
	private static final String ADDTEL400 = "AddTel400";
	
	public String AddTel400(String Tel,String Tel400,String NewHouseID){
		// A LinkedHashMap keeps the keys in insertion order, so Connection receives Tel, Tel400
		// and NewHouseID in that order.
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("Tel", Tel);
		map.put("Tel400", Tel400);
		map.put("NewHouseID", NewHouseID);
		//发送请求
		String result = HttpURLConnectionUtil.Connection(app, map, METHOD_ADDTEL400, ADDTEL400);
		if (result != null) {
			return parseJson(result);
		}
		return null;
	}
	
	
	/** 解析json */
	private String parseJson(String json) {
		String msg ;
		// A reply with a non-zero ret, with no root object, or that is not JSON all end in null,
		// because the catch swallows the exception.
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

	/**
	 * 提交意见反馈（附上登录用户的手机号）
	 * @return 要提示给用户的文字
	 */
	public static String sendMessage(ZPBApplication app, String content)
			throws IOException, XmlPullParserException, LoginErrorException {
		// Only the code 99 counts as success; any other return, such as 100, gives the fixed
		// failure text. The declared exceptions reach the caller unchanged.
		if (new MoreBll(app).loadSuggestion(content, app.userInfo.getTelephone()) == 99) {
			return app.getString(R.string.feedback_thanks);
		}
		return "提交失败，请稍后再试";
	}
}
