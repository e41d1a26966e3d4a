/*
 * Loads fixed option lists from parameterless endpoints, plus one paged keyword search for
 * communities. Each option getter calls the two-argument Connection overload with a null name and
 * passes the body to one of three parsers. The parsers differ only in which item keys become the
 * id and the name. Results are appended to the caller's list, and the return is the server's total
 * or -1.
 */
package com.renletra.bll;

import android.content.Context;

import com.renletra.model.HouseName;
import com.renletra.model.IDandNAME;
import com.renletra.util.HttpURLConnectionUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConditionBll extends BaseBll {

	public ConditionBll(Context context) {
		super(context);
	}

	public int getHouseTypeList(ArrayList<IDandNAME> list) {

		String json = HttpURLConnectionUtil.Connection(app,
				METHOD_HOUSETYPE_LIST, null);
		if (json != null) {
			return parseJson4HouseType(json, list);
		} else {
			return -1;
		}
	}

	/**
	 * Handles items keyed c_name and house_type_id. Unlike the paged parsers, the single-object
	 * case depends only on total, and ret 5 is not treated specially.
	 */
	private int parseJson4HouseType(String json, ArrayList<IDandNAME> list) {
		try {
			JSONObject jsonObject = new JSONObject(json).getJSONObject("root");
			// A non-numeric ret or total makes parseInt throw NumberFormatException. Only
			// JSONException is caught here, so that exception reaches the caller.
			int ret = Integer.parseInt(jsonObject.optString("ret"));
			if (ret == 0) {
				JSONObject jsonObj = jsonObject.getJSONObject("data");
				int total = Integer.parseInt(jsonObj.optString("total"));
				JSONArray Objlist = new JSONArray();
				// total 1 expects item as one object. Every other total, including 0, expects an
				// array, so getJSONArray throws if item is then absent or not an array.
				if (total == 1) {
					JSONObject Obj = jsonObj.getJSONObject("item");
					Objlist.put(Obj);
				} else {
					Objlist = jsonObj.getJSONArray("item");
				}
				for (int i = 0; i < Objlist.length(); i++) {
					JSONObject itemObject = Objlist.getJSONObject(i);
					IDandNAME item = new IDandNAME();
					item.setName(itemObject.getString("c_name"));
					item.setId(itemObject.getString("house_type_id"));
					list.add(item);
				}
				return total;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return -1;
	}

	public int getWardList(ArrayList<IDandNAME> list) {

		String json = HttpURLConnectionUtil.Connection(app,
				METHOD_CHAOXIANG_LIST, null);
		if (json != null) {
			return parseJson4Ward(json, list);
		} else {
			return -1;
		}
	}

	/**
	 * Reads name and id from each item. getWardList, getPropertyRightList, getFitmentList,
	 * getTagList, getTagList2 and getStateList all share this parser, so each of those endpoints
	 * must return items with both keys.
	 */
	private int parseJson4Ward(String json, ArrayList<IDandNAME> list) {
		try {
			JSONObject jsonObject = new JSONObject(json).getJSONObject("root");
			int ret = Integer.parseInt(jsonObject.optString("ret"));
			if (ret == 0) {
				JSONObject jsonObj = jsonObject.getJSONObject("data");
				int total = Integer.parseInt(jsonObj.optString("total"));
				JSONArray Objlist = new JSONArray();
				if (total == 1) {
					JSONObject Obj = jsonObj.getJSONObject("item");
					Objlist.put(Obj);
				} else {
					Objlist = jsonObj.getJSONArray("item");
				}
				for (int i = 0; i < Objlist.length(); i++) {
					JSONObject itemObject = Objlist.getJSONObject(i);
					IDandNAME item = new IDandNAME();
					item.setName(itemObject.getString("name"));
					item.setId(itemObject.getString("id"));
					list.add(item);
				}
				return total;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * 获得产权年限列表
	 * 
	 * @param list
	 * @return
	 */
	public int getPropertyRightList(ArrayList<IDandNAME> list) {

		String json = HttpURLConnectionUtil.Connection(app,
				METHOD_PROPERTYRIGHT_LIST, null);
		if (json != null) {
			return parseJson4Ward(json, list);
		} else {
			return -1;
		}
	}

	/**
	 * 获得装修列表
	 * 
	 * @param list
	 * @return
	 */
	public int getFitmentList(ArrayList<IDandNAME> list) { 

		String json = HttpURLConnectionUtil.Connection(app,
				METHOD_FITMENT_LIST, null);
		if (json != null) {
			return parseJson4Ward(json, list);
		} else {
			return -1;
		}
	}

	/**
	 * 获得特殊标签列表
	 * 
	 * @param list
	 * @return
	 */
	public int getTagList(ArrayList<IDandNAME> list) {

		String json = HttpURLConnectionUtil.Connection(app,
				METHOD_TAG_LIST_SALE, null);
		if (json != null) {
			return parseJson4Ward(json, list);
		} else {
			return -1;
		}
	}

	/**
	 * 获得出租特殊标签列表
	 * 
	 * @param list
	 * @return
	 */
	public int getTagList2(ArrayList<IDandNAME> list) {
   
		String json = HttpURLConnectionUtil.Connection(app,
				METHOD_TAG_LIST_RENT, null);
		if (json != null) {
			return parseJson4Ward(json, list);
		} else {
			return -1;
		}
	}

	/**
	 * 获得状态列表
	 * 
	 * @param list
	 * @return
	 */
	public int getStateList(ArrayList<IDandNAME> list) {

		String json = HttpURLConnectionUtil.Connection(app, METHOD_STATE_LIST,
				null);
		if (json != null) {
			return parseJson4Ward(json, list);
		} else {
			return -1;
		}
	}

	/**
	 * 获得特色标签
	 * 
	 * @param list
	 * @return
	 */
	public int getTeseList(ArrayList<IDandNAME> list) {

		String json = HttpURLConnectionUtil.Connection(app, METHOD_TESE_LIST_SALE,
				null);
		if (json != null) {
			return parseJson4Tese(json, list);
		} else {
			return -1;
		}
	}

	/**
	 * 获得出租的特色标签
	 * 
	 * @param list
	 * @return
	 */
	public int getTeseList2(ArrayList<IDandNAME> list) {

		String json = HttpURLConnectionUtil.Connection(app, METHOD_TESE_LIST_RENT,
				null);
		if (json != null) {
			return parseJson4Tese(json, list);
		} else {
			return -1;
		}
	}

	/**
	 * 获得出租方式列表
	 * 
	 * @param list
	 * @return
	 */
	public int getRentWayList(ArrayList<IDandNAME> list) {

		String json = HttpURLConnectionUtil.Connection(app, METHOD_RENTWAY_LIST,
				null);
		if (json != null) {
			return parseJson4Tese(json, list);
		} else {
			return -1;
		}
	}

	/**
	 * 获得付款方式列表
	 * 
	 * @param list
	 * @return
	 */
	public int getPayWayList(ArrayList<IDandNAME> list) {

		String json = HttpURLConnectionUtil.Connection(app, METHOD_PAYWAY_LIST,
				null);
		if (json != null) {
			return parseJson4Tese(json, list);
		} else {
			return -1;
		}
	}

	/**
	 * Shared by getTeseList, getTeseList2, getRentWayList and getPayWayList, whose items carry
	 * only a name.
	 */
	private int parseJson4Tese(String json, ArrayList<IDandNAME> list) {
		try {
			JSONObject jsonObject = new JSONObject(json).getJSONObject("root");
			int ret = Integer.parseInt(jsonObject.optString("ret"));
			if (ret == 0) {
				JSONObject jsonObj = jsonObject.getJSONObject("data");
				int total = Integer.parseInt(jsonObj.optString("total"));
				JSONArray Objlist = new JSONArray();
				if (total == 1) {
					JSONObject Obj = jsonObj.getJSONObject("item");
					Objlist.put(Obj);
				} else {
					Objlist = jsonObj.getJSONArray("item");
				}
				for (int i = 0; i < Objlist.length(); i++) {
					JSONObject itemObject = Objlist.getJSONObject(i);
					IDandNAME item = new IDandNAME();
					item.setName(itemObject.getString("name"));
					// The id is the item's position in this response; for example, the third item
					// gets "2". If the server reorders or inserts items, the ids shift.
					item.setId(i + "");
					list.add(item);
				}
				return total;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return -1;
	}
 
	/**
	 * 根据关键字搜索小区
	 * 
	 * @param webid
	 * @param key
	 * @param startindex
	 * @param pageSite
	 * @param list
	 * @return
	 */
	public int getHouseNameByKeyList(String webid, String key, int startindex,
			int pageSite, ArrayList<HouseName> list) {
		// This is the only paged request in the class; keyword carries the search text alongside
		// the paging values.
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("webid", webid);
		params.put("keyword", key);
		params.put("startindex", startindex);
		params.put("pageSite", pageSite);

		String json = HttpURLConnectionUtil.Connection(app, params,
				METHOD_HOUSENAME_LIST, null);
		if (json != null) {
			return parseJson4HouseName(json, startindex, list);
		} else {
			return -1;
		}
	}

	/**
	 * Uses the same paging rules as the other paged parsers: the array path unless total is 1 or
	 * equals startindex, total on ret 0, 0 on ret 5, and -1 otherwise.
	 */
	private int parseJson4HouseName(String json, int startindex,
			ArrayList<HouseName> list) {
		int ret = -1;
		try {
			JSONObject jsonObjs = new JSONObject(json).getJSONObject("root");
			ret = Integer.parseInt(jsonObjs.getString("ret"));
			if (ret == 0) {
				JSONObject jsonObj = jsonObjs.getJSONObject("data");
				int total = jsonObj.getInt("total");
				JSONArray keylist = new JSONArray();
				if (total != 1 && total != startindex) {
					keylist = jsonObj.getJSONArray("item");
				} else {
					JSONObject Obj = jsonObj.getJSONObject("item");
					keylist.put(Obj);
				}
				for (int i = 0; i < keylist.length(); i++) {
					JSONObject keyObject = keylist.getJSONObject(i);
					HouseName item = new HouseName();
					// Every field uses optString, so a missing key leaves that field at its
					// default instead of failing the item.
					item.setAddress(keyObject.optString("cm_address"));
					item.setAreaId(keyObject.optString("cm_areaid"));
					item.setAreaName(keyObject.optString("areaname"));
					item.setCm_latitude(keyObject.optString("cm_latitude"));
					item.setCm_longitude(keyObject.optString("cm_longitude"));
					item.setCommunityid(keyObject.optString("communityid"));
					item.setHouseName(keyObject.optString("cm_name"));
					item.setParentareaname(keyObject
							.optString("parentareaname"));
					item.setWebsiteId(keyObject.optString("websiteid"));
					list.add(item);
				}

				return total;
			} else if (ret == 5) {
				return 0;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return -1;
	}

	// 获得房源类型
	private static final String METHOD_HOUSETYPE_LIST = "http://api.realty.example/api/esf/options/housetype";
	// 获得朝向列表
	private static final String METHOD_CHAOXIANG_LIST = "http://api.realty.example/api/esf/options/ward";
	// 房屋年限
	private static final String METHOD_PROPERTYRIGHT_LIST = "http://api.realty.example/api/esf/options/propertyright";
	// 装修程度
	private static final String METHOD_FITMENT_LIST = "http://api.realty.example/api/esf/options/decorationcircs";
	// 特殊标签二手
	private static final String METHOD_TAG_LIST_SALE = "http://api.realty.example/api/esf/options/saletstag";

	/**
	 * 出租
	 */
	// 特殊标签租房
	private static final String METHOD_TAG_LIST_RENT = "http://api.realty.example/api/esf/options/renttstag";
	// 特色标签列表
	private static final String METHOD_TESE_LIST_SALE = "http://api.realty.example/api/esf/options/salets";
	// 获得出租的特色标签列表
	private static final String METHOD_TESE_LIST_RENT = "http://api.realty.example/api/esf/options/rentts";
	// 获得出租的出租方式列表
	private static final String METHOD_RENTWAY_LIST = "http://api.realty.example/api/esf/options/rentway";
	// 获得付款方式列表
	private static final String METHOD_PAYWAY_LIST = "http://api.realty.example/api/esf/options/paytype";
	// 联想小区列表
	private static final String METHOD_HOUSENAME_LIST = "http://api.realty.example/api/esf/options/community";
	// 房源状态
	private static final String METHOD_STATE_LIST = "http://api.realty.example/api/esf/options/sourcestate";
}
