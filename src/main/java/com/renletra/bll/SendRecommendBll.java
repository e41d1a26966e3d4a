/*
 * Submits a report for a new house with a name, mobile number, house id and entrust id. It returns
 * the reply's root fields as a ResultCode. sendRecommendResult posts through
 * HttpURLConnectionUtil.Connection, and parseJson copies errorcode, msg and ret into a new
 * ResultCode. A null response or any parse failure yields null instead.
 */
package com.renletra.bll;

import android.content.Context;

import com.renletra.model.ResultCode;
import com.renletra.util.HttpURLConnectionUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class SendRecommendBll extends BaseBll {
	private static final String METHOD_SENDRECOMMEND = "http://api.house-portal.example/api/newhouse/entrust/add";

	public SendRecommendBll(Context context) {
		super(context);
	}
	/**
	 * 报备
	 */
	public ResultCode  sendRecommendResult(String fullname,String Mobilephone,int Newhouseid,int entrustid){
		
			Map<String, Object> parasMap = new LinkedHashMap<String, Object>();
			parasMap.put("fullname",fullname);
			parasMap.put("Mobilephone",Mobilephone);
			parasMap.put("Newhouseid",Newhouseid);
			parasMap.put("entrustid",entrustid);
			String json=HttpURLConnectionUtil.Connection(app, parasMap, METHOD_SENDRECOMMEND,"add");
			// null is returned when there is no response, so callers must check for null before
			// reading the result.
			ResultCode resultcode = null;
			if (json!= null) {
				    resultcode = parseJson(json);
			} else {
				resultcode = null;
			}
			return resultcode;
		}
		/**
		 * Json解析
		 * @param json 
		 * @return 
		 */
		private ResultCode parseJson(String json) {
			// errorcode and msg are set before ret is parsed, but a failure on ret discards the
			// object and returns null.
			ResultCode resultcode=new ResultCode();
			 JSONObject jsonObjectroot;
			try {
				//解析root
				jsonObjectroot = new JSONObject(json).getJSONObject("root");
				String errorcode=jsonObjectroot.optString("errorcode");
				resultcode.setErrorcode(errorcode);
				String msg=jsonObjectroot.optString("msg");
				resultcode.setMsg(msg);
				// A missing or non-numeric ret makes parseInt throw, so every non-null result
				// carries a numeric ret.
				int	ret = Integer.parseInt(jsonObjectroot.optString("ret"));
				resultcode.setRet(ret);
				return resultcode;
			} catch (Exception e) {
				resultcode=null;
				return resultcode;
			}
			
			
		
		

}
}
