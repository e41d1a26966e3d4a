/*
 * Fetches a second-hand-housing agent's shop statistics for one user and copies them into a
 * caller-supplied ESFAnalysis. getESFAnalysis sends zpuid to the shop-info endpoint through
 * HttpURLConnectionUtil. parseJson4Analys then reads root.ret and, only when it is 0, fills the
 * object from root.data.item. The result is a status code, 99 for success and 100 for any failure,
 * so the caller checks it before trusting the object.
 */
package com.renletra.bll;

import android.content.Context;

import com.renletra.model.ESFAnalysis;
import com.renletra.util.HttpURLConnectionUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ESFAnalysBll extends BaseBll {
	 /**
     * 获取店铺分析页设置【二手房经纪人】
     */
	private static final String METHOD_ESF_ANALYSIS = "http://api.housing-service.example/api/esf/agent/shopinfo";
	 /**
     * 构造函数
     * 
     * @param context
     */
	public ESFAnalysBll(Context context) {
		super(context);
	}
	
	 /**
     * 获取店铺分析页【二手房经纪人】
     * @param obj 店铺分析数据
     * @param zpuid 用户ID
     * @return 成功返回99，失败返回100
     */
	public int getESFAnalysis(ESFAnalysis obj,String zpuid) {
        String json = null;
        Map<String, Object> param=new LinkedHashMap<String, Object>();
        // The user id is the only request parameter and is sent under the key "zpuid".
        param.put("zpuid", zpuid);
        json = HttpURLConnectionUtil.Connection(app, param, METHOD_ESF_ANALYSIS, null);
        // A null reply skips parsing and reports 100, leaving obj untouched.
        return json != null ? parseJson4Analys(json,obj) : 100;
    }
	 /**
     * 解析获取的店铺分析数据
     */
	private int parseJson4Analys(String json,ESFAnalysis esfanalysis) {
		try {
			JSONObject jsonobjs = new JSONObject(json);
			JSONObject jsonObj = jsonobjs.getJSONObject("root");
			// ret arrives as a string and is parsed to an int, so 0 and "0" both count as success.
			int ret = Integer.parseInt(jsonObj.getString("ret"));
			if (ret == 0) {
				JSONObject data= jsonObj.getJSONObject("data");
				JSONObject Obj = data.getJSONObject("item");
				// Every getInt and getString key is required: a missing one throws JSONException
				// part-way through, so obj may already hold some fields while 100 is returned.
				esfanalysis.setCurrentsalecount(Obj.getInt("currentsalecount"));
				esfanalysis.setSalecount(Obj.getInt("salecount"));
				esfanalysis.setStocksalecount(Obj.getInt("stocksalecount"));
				esfanalysis.setStocksale(Obj.getInt("StockSale"));
				esfanalysis.setCurrentrentcount(Obj.getInt("currentrentcount"));
				esfanalysis.setRentcount(Obj.getInt("rentcount"));
				esfanalysis.setStockrentcount(Obj.getInt("stockrentcount"));
				esfanalysis.setStockRent(Obj.getInt("StockRent"));
				// substring(0, 10) keeps the date part of a value such as "2014-05-23 10:00:00". A
				// missing key falls back to the default, and a value of 10 characters or fewer is
				// kept as it is.
				String userdate = Obj.optString("userdate", "2014-05-23");
				esfanalysis.setUserdate(userdate.length() > 10 ? userdate.substring(0, 10) : userdate);
				esfanalysis.setEsfuid(Obj.getString("esfuid"));
				// views is the only optional field besides userdate; when absent, optString stores
				// an empty string.
				esfanalysis.setViews(Obj.optString("views"));
				esfanalysis.setWebid(Obj.getString("websiteid"));
				esfanalysis.setWebName(Obj.getString("sitename"));
				return 99;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return 100;// 返回数据存在错误标识
} 
}
