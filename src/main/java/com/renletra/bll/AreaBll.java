/*
 * Loads second- and third-level area lists from the options service and appends IDandNAME pairs to
 * a list the caller supplies. Each public method sends one parameter and parses the reply with its
 * matching parser. Both return -1 when no reply arrives, 99 on success, and 100 when ret is
 * non-zero or the reply cannot be parsed.
 */
package com.renletra.bll;

import android.content.Context;

import com.renletra.model.IDandNAME;
import com.renletra.util.HttpURLConnectionUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 获取区域
 * 
 */
public class AreaBll extends BaseBll {

	/**
	 * Each endpoint joins the base URL, the options segment and a method name; the first takes a
	 * site id and the second a parent area id.
	 */
	private static final String METHOD_SECOND_AREA = URL+JO_URL+"areabywebid";
	private static final String METHOD_THIRD_AREA = URL+JO_URL+"areabypareaid";

	public AreaBll(Context context) {
		super(context);
	}

	/**
	 * The list is only appended to and never cleared, so the caller must empty it between calls if
	 * it wants fresh results.
	 */
	public int getSecondAreaList(String webid, ArrayList<IDandNAME> list) {

		// 参数
		Map params = new LinkedHashMap();
		params.put("webid", webid);

		// 数据请求返回值
		String json = null;
		json = HttpURLConnectionUtil.Connection(app, params,
				METHOD_SECOND_AREA, null);
		int result = -1;

		if (json != null) {
			result = parseJson4SecondArea(json, list);
		}

		return result;
	}

	/**
	 * 解析二级区域json
	 * 
	 * @param json
	 * @param list
	 * @return 
	 * 
	 *         result = 99 成功 <br>
	 *         result = 100 解析json发生异常 <br>
	 */
	private int parseJson4SecondArea(String json, ArrayList<IDandNAME> list) {
		// 100 is kept when ret is non-zero, so the caller cannot tell a server refusal from a
		// malformed reply.
		int result = 100;
		try {

			JSONObject jsonObjs = new JSONObject(json).getJSONObject("root");
			int ret = Integer.parseInt(jsonObjs.getString("ret"));
			if (ret == 0) {
				JSONObject jsonObj = jsonObjs.getJSONObject("data");
				int total = jsonObj.getInt("total");				
				JSONArray arealist=new JSONArray();
				// With total 1 the server sends item as a single object, and it is wrapped in an
				// array so the loop below handles both shapes.
				if(total==1){
					JSONObject Obj = jsonObj.getJSONObject("item");
					arealist.put(Obj);
				}else{
					arealist = jsonObj.getJSONArray("item");
				}
				// If getString throws partway through, the areas already added stay in the list
				// even though 100 is returned.
				for (int i = 0; i < arealist.length(); i++) {
					JSONObject areaObject = arealist.getJSONObject(i);

					IDandNAME obj = new IDandNAME();
					obj.setId(areaObject.getString("areaid"));
					obj.setName(areaObject.getString("areaname"));
					list.add(obj);
				}
				result = 99;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
	public int getThirdAreaList(String areaid, ArrayList<IDandNAME> list) {

		// 参数
		Map params = new LinkedHashMap();
		params.put("pareaid", areaid);

		// 数据请求返回值
		String json = null;
		json = HttpURLConnectionUtil.Connection(app, params,
				METHOD_THIRD_AREA, null);
		int result = -1;

		if (json != null) {
			result = parseJson4ThirdArea(json, list);
		}

		return result;
	}

	/**
	 * 解析三级区域json
	 * 
	 * @param json
	 * @param list
	 * @return result = 99 成功 <br>
	 *         result = 100 解析json发生异常 <br>
	 */
	private int parseJson4ThirdArea(String json, ArrayList<IDandNAME> list) {
		int result = 100;
		try {
			JSONObject jsonObjs = new JSONObject(json).getJSONObject("root");
			int ret = Integer.parseInt(jsonObjs.getString("ret"));
			if (ret == 0) {
				JSONObject jsonObj = jsonObjs.getJSONObject("data");
				int total = jsonObj.getInt("total");
				JSONArray arealist=new JSONArray();
				if(total==1){
					JSONObject Obj = jsonObj.getJSONObject("item");
					arealist.put(Obj);
				}else{
					arealist = jsonObj.getJSONArray("item");
				}
				for (int i = 0; i < arealist.length(); i++) {
					JSONObject areaObject = arealist.getJSONObject(i);
					IDandNAME obj = new IDandNAME();
					// The id key here is Areaid with a capital A, unlike areaid in the
					// second-level parser; keys must match the reply exactly.
					obj.setId(areaObject.getString("Areaid"));
					obj.setName(areaObject.getString("areaname"));
					list.add(obj);
				}
				result = 99;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

}
