/*
 * Sends a collect request for a new-house source id and returns the server's root.ret unchanged.
 * It returns 105 when there is no response or when the reply cannot be parsed into an integer ret.
 */
package com.renletra.bll;

import android.content.Context;

import com.renletra.util.HttpURLConnectionUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class SaveAndDelectNewHoustCollectBll extends BaseBll {
	private static final String METHOD_APPOINTMENTHOUSEDETAIL = "http://api.house-portal.example/api/zygw/Center/CollectHouses";
    
	public SaveAndDelectNewHoustCollectBll(Context context) {
		super(context);
	}
	
	   /**
		 * 请求网络
		 */
		public int getSaveAndDelectNewHouseResult(int sourceid){
			
			Map<String, Object> params = new LinkedHashMap<String, Object>();
			params.put("sourceid", sourceid);
			String json=HttpURLConnectionUtil.Connection(app, params, METHOD_APPOINTMENTHOUSEDETAIL,"CollectHouses");
			// 105 marks both a null response and a parse failure, so callers compare against it to
			// detect that no server status was obtained.
			int result = 105;
			if (json!= null) {
				result = parseJson(json);
			} else {
				result = 105;
			}
			return result;
		}
		/**
		 * Json解析
		 * @param json 
		 * @return 
		 */
		private int parseJson(String json) {
			 JSONObject jsonObjectroot;
			try {
				//解析root
				jsonObjectroot = new JSONObject(json).getJSONObject("root");
				String errorcode = jsonObjectroot.optString("errorcode");
				String msg = jsonObjectroot.optString("msg");
				// ret is returned as the server sent it, e.g. "0" gives 0; a missing ret gives an
				// empty string, parseInt throws, and the catch returns 105.
				int	ret = Integer.parseInt(jsonObjectroot.optString("ret"));
				return ret;
			} catch (Exception e) {
				return 105;
			}
		}
}
