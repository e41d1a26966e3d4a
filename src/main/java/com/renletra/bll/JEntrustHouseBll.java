/*
 * Lists, reads, deletes and changes the state of entrust records over HTTP. Each public method
 * builds an ordered parameter map, calls the shared connection helper and passes any non-null
 * reply to a private parser. The list call appends parsed Commission objects to the caller's list
 * and returns the server total, 0 for ret 5, or -1 on failure. Detail, delete and state calls
 * return 99 for ret 0 and 100 for no reply, a failed parse or any other ret; detail fills the
 * caller's Commission in place.
 */
package com.renletra.bll;

import android.content.Context;

import com.renletra.model.Commission;
import com.renletra.util.HttpURLConnectionUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JEntrustHouseBll extends BaseBll{
	
	private static final String METHOD_UNDEAL_LIST = "http://api.housing.example/api/esf/entrust/list";
	private static final String METHOD_GET_DETAIL = "http://api.housing.example/api/esf/entrust/info";
	private static final String METHOD_ENTRUST_DELETE = "http://api.housing.example/api/esf/entrust/delete";
	private static final String METHOD_ENTRUST_STATE = "http://api.housing.example/api/esf/entrust/state";

	public JEntrustHouseBll(Context context) {
		super(context);
	}
	/**
	 * 获取委托列表
	 * @param state
	 * @param list
	 * @return
	 */
	public int getEtrustList(int startindex, int pageSite, String state, ArrayList<Commission> list) {

		// -1 stays when the connection helper returns null.
		int result = -1;
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("state", state);
		params.put("startindex", startindex);
		params.put("pageSite", pageSite);
		
		String jsonResult = null;
		jsonResult = HttpURLConnectionUtil.Connection(app, params, METHOD_UNDEAL_LIST, null);

		if (jsonResult != null) {
			result = parseJson4list(jsonResult, list, startindex);
		}
		return result;
	}
	
	/**
	 * Appends to sourceList without clearing it, so successive pages accumulate. If a
	 * JSONException occurs partway through, the items already added stay in the list while -1 is
	 * returned.
	 */
	private int parseJson4list(String jsonResult, ArrayList<Commission> sourceList,
			int startindex) {
		int result = -1;
		try {
			JSONObject jsonObjs = new JSONObject(jsonResult).getJSONObject("root");
			int ret = Integer.parseInt(jsonObjs.getString("ret"));
			if (ret==0) {

				JSONObject jsonObj = jsonObjs.getJSONObject("data");
				int i = jsonObj.getInt("total");
				JSONArray entrustlist = new JSONArray();
				// item is read as a single object when total equals startindex, otherwise as an
				// array. For example, total 11 with startindex 11 reads one object, and total 11
				// with startindex 1 reads an array.
				if (i == startindex) {
					JSONObject Obj = jsonObj.getJSONObject("item");
					entrustlist.put(Obj);
				} else {
					entrustlist = jsonObj.getJSONArray("item");
				}
				for (int index = 0; index < entrustlist.length(); ++index) {
					JSONObject itemObject = entrustlist.getJSONObject(index);
					Commission item = new Commission();
					item.setCid(itemObject.getString("entrustid"));
					item.setTitle(itemObject.getString("title"));
					item.setTypeName(itemObject.getString("typename"));
					item.setType(itemObject.getString("type"));
					item.setModel(itemObject.getString("model"));
					item.setName(itemObject.getString("name"));
					item.setPhone(itemObject.getString("contact"));
					sourceList.add(item);
				}
				result = i;
			}else{
				// ret 5 maps to 0 so callers see an empty result rather than the -1 failure; other
				// non-zero codes keep -1.
				if (ret==5) {
					result = 0;
				}
			}

		} catch (JSONException e) { 
			e.printStackTrace();
		}

		return result;
	}

	//根据ID获取委托详情
	public int getEntrustDetail(String cid, Commission item) {

		// item is left untouched when no reply arrives.
		int result = 100;
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("entrustid", cid);
		String jsonResult = null;
		jsonResult = HttpURLConnectionUtil.Connection(app, params, METHOD_GET_DETAIL, null);

		if (jsonResult != null)
			result = parseJson4Detail(jsonResult, item, cid);
		return result;
	}

	private int parseJson4Detail(String jsonResult, Commission item, String cid) {
		int result = 100;
		try {
			JSONObject jsonObjs = new JSONObject(jsonResult).getJSONObject("root");
			int ret = Integer.parseInt(jsonObjs.getString("ret"));
			if (ret==0) {
					JSONObject jsonObj = jsonObjs.getJSONObject("data");
					JSONObject Obj = jsonObj.getJSONObject("item");
					// cid comes from the request, not the reply. A field read with getString that
					// is absent throws, leaving 100 with item possibly half filled, while areaname
					// and decorationcircs fall back to empty strings.
					item.setCid(cid);
					item.setTitle(Obj.getString("title"));
					item.setTypeName(Obj.getString("typename"));
					item.setType(Obj.getString("type"));
					item.setModel(Obj.getString("model"));
					item.setAddress(Obj.optString("areaname"));
					item.setArea(Obj.getString("area"));
					item.setPrice(Obj.getString("price"));
					item.setFitment(Obj.optString("decorationcircs"));
					item.setContent(Obj.getString("content"));
					item.setName(Obj.getString("name"));
					item.setPhone(Obj.getString("contact"));
					result = 99;
			}else{
					result = 100;
			}

		} catch (JSONException e) {  
			e.printStackTrace();
		}
		return result;
	}

	//删除委托
	public int deleteEntrust(String cid) {

		int result = 100;
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("entrustid", cid);
		String jsonResult = null;
		jsonResult = HttpURLConnectionUtil.Connection(app, params, METHOD_ENTRUST_DELETE, null);

		if (jsonResult != null) {
			result = parseJson4Result(jsonResult);
		}
		return result;
	}
	
	private int parseJson4Result(String jsonResult) {
		int result = 100;
		try {
			JSONObject jsonObjs = new JSONObject(jsonResult).getJSONObject("root");
			int ret = jsonObjs.getInt("ret");
			// Only ret 0 gives 99; any other code, and a parse failure, leave 100.
			if (ret==0) {
				result = 99;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	//修改委托状态
	public int modifEntrustState(String cid,String state) {
		// Reuses parseJson4Result, so a state change reports only 99 or 100 and never the server's
		// message.
		int result = 100;
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("entrustid", cid);
		params.put("state", state);
		String jsonResult = null;
		jsonResult = HttpURLConnectionUtil.Connection(app, params, METHOD_ENTRUST_STATE, null);

		if (jsonResult != null) {
			result = parseJson4Result(jsonResult);
		}
		return result;
	}
}
