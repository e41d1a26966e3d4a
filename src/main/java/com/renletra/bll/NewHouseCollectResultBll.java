/*
 * Posts a sourceid to the HasCollect endpoint and returns root.msg from the reply. Returns null
 * when no response arrives or when the reply does not parse.
 */
package com.renletra.bll;

import android.content.Context;

import com.renletra.util.HttpURLConnectionUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class NewHouseCollectResultBll extends BaseBll {

	public NewHouseCollectResultBll(Context context) {
		super(context);
	}

	public String getNewHouseCollectResult(int sourceid){
		
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("sourceid", sourceid);

		String json = HttpURLConnectionUtil.Connection(app, params, "http://api.estate.example/api/zygw/Center/HasCollect","HasCollect");
		if (json != null) {
			return parseJson(json);
		}
		return null;
	}
	
	
	private String parseJson(String json) {

		String msg=null;
		JSONObject jsonObjs = null;
		try {
			jsonObjs = (new JSONObject(json)).getJSONObject("root");
			String errorcode = jsonObjs.optString("errorcode").toString();
			 msg = jsonObjs.optString("msg").toString();
			// msg is assigned before ret is parsed. A missing or non-numeric ret still throws, and
			// the catch then resets msg to null.
			int ret = Integer.parseInt(jsonObjs.optString("ret"));

		} catch (Exception e) {
			msg = null;
		}

		return msg;
	}
}
