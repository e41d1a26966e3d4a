/*
 * Fetches the advertisement list for the current city and a type number, and turns the JSON reply
 * into ADModel objects. getAdModelList builds the request parameters and calls
 * HttpURLConnectionUtil.Connection, then passes any reply to parseJson; the result is null, not an
 * empty list, whenever the request or the reply fails.
 */
package com.renletra.bll;

import android.content.Context;

import com.renletra.model.ADModel;
import com.renletra.util.HttpURLConnectionUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 头广告列表业务层
 */
public class ADListBll extends BaseBll {

	public ADListBll(Context context) {
		super(context);
	}
	
	public ArrayList<ADModel> getAdModelList(String typeno){
		String method = "adlist";
		Map params = new LinkedHashMap();
		// The city id comes from the application object that BaseBll's constructor stores, so
		// app.city must be set before this call.
		params.put("webid", app.city.getCityId());
		params.put("typeno", typeno);

		// 数据请求返回值
		String json = null;
		json = HttpURLConnectionUtil.Connection(app, params,
				URL + "more/ad/" + method, method);

		ArrayList<ADModel> result = null;

		if (json != null) {
			result = parseJson(json);
		}

		return result;
	}
	
	private ArrayList<ADModel> parseJson(String json){
		ArrayList<ADModel> adModelList = new ArrayList<ADModel>();
		JSONObject jsonObjs;
		int ret;
		try {
			// Any failure here returns null, including a missing or non-numeric ret, which makes
			// Integer.parseInt throw.
			jsonObjs = new JSONObject(json).getJSONObject("root");
			jsonObjs.optString("errorcode");
			jsonObjs.optString("msg");
			ret = Integer.parseInt(jsonObjs.optString("ret"));
		}catch (Exception e1) {
			return null;
		}
		
		try {
		 if(ret == 0){
			JSONObject	data = jsonObjs.getJSONObject("data");
			int	total = Integer.parseInt(data.optString("total"));
			// 只有一条记录时item是对象而不是数组
			JSONArray arrayitem =  new JSONArray();
			if(total == 1){
				JSONObject jsonObject = data.getJSONObject("item");
				arrayitem.put(jsonObject);
			}else{
				arrayitem = data.getJSONArray("item");
			}
			
			for(int i = 0 ; i < arrayitem.length() ; i ++){
				JSONObject itemObject = arrayitem.getJSONObject(i);
				ADModel adModel = new ADModel();
				adModel.setAdid(itemObject.optInt("adid"));
				adModel.setDescription(itemObject.optString("description"));
				adModel.setImagePath(itemObject.optString("imgpath"));
				adModel.setName(itemObject.optString("name"));
				adModel.setTarget(itemObject.optString("target"));
				adModel.setUrl(itemObject.optString("url"));
				adModelList.add(adModel);
				System.out.println("ADModel.toString():"+adModel.toString());
				
				}
		  return adModelList;	
		 }
			
			} catch (Exception e) {
			return null;
		}
		// Reached only when ret is non-zero, so a server error also gives null.
		return null;
	}

}
