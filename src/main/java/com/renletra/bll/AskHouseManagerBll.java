/*
 * Lists, deletes and shows the details of rent or purchase requests through the qiugouzu service.
 * getAskHouseList fills a caller-supplied list and returns a ResultCode that carries ret and
 * total. deleteAskHouse returns 99 or 100, and askHouseDetail returns a filled AskHouse or null.
 * Each public method sends its parameters through HttpURLConnectionUtil.Connection and passes any
 * reply to a private parser. That parser reads root.ret first and reads data only when ret is 0.
 */
package com.renletra.bll;

import android.content.Context;

import com.renletra.model.AskHouse;
import com.renletra.model.ResultCode;
import com.renletra.util.HttpURLConnectionUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 求租管理
 * 
 */
public class AskHouseManagerBll extends BaseBll {

	/**
	 * Each endpoint joins the base URL, the qiugouzu segment and an action name.
	 */
	private static final String METHOD_ASKHOUSE_LIST = URL + JQ_URL + "list";
	private static final String METHOD_ASKHOUSE_DELETE = URL + JQ_URL + "delete";
	private static final String METHOD_ASKHOUSE_DETAIL = URL + JQ_URL + "info";

	public AskHouseManagerBll(Context context) {
		super(context);
	}

	public ResultCode getAskHouseList(String esfuid, String mobilephone,
			String Types, int startindex, int pagesize, ArrayList<AskHouse> list) {

		ResultCode r = new ResultCode();
		// 参数
		Map params = new LinkedHashMap();
		params.put("esfuid", esfuid);
		params.put("mobilephone", mobilephone);
		params.put("Types", Types);
		params.put("startindex", startindex);
		// The page size is sent under the key pageSite, not pagesize.
		params.put("pageSite", pagesize);

		// 数据请求返回值
		String json = null;
		json = HttpURLConnectionUtil.Connection(app, params, METHOD_ASKHOUSE_LIST,
				null);
		// A total of -1 means that no reply arrived; it is overwritten only when a reply is
		// parsed.
		r.setTotal(-1);

		if (json != null) {
			// startindex is passed as the parser's pageSite argument, which decides whether item
			// is read as an object or as an array.
			r = parseJson4List(json, startindex, list, r);
		}

		return r;
	}

	private ResultCode parseJson4List(String json, int pageSite,
			ArrayList<AskHouse> list, ResultCode r) {

		try {

			JSONObject jsonObjs = new JSONObject(json).getJSONObject("root");
			int ret = Integer.parseInt(jsonObjs.getString("ret"));
			// ret is recorded before any other check, so callers see the server's code even when
			// data is absent.
			r.setRet(ret);
			if (ret == 0) {
				JSONObject jsonObj = jsonObjs.getJSONObject("data");
				int total = jsonObj.getInt("total");
				r.setTotal(total);
				JSONArray houseSourcelist = new JSONArray();
				// item is read as a single object when total is 1 or equals the value passed as
				// pageSite; otherwise getJSONArray throws if item is not an array, and the list
				// keeps whatever was added so far.
				if ((total == 1) || (total == pageSite)) {
					JSONObject Obj = jsonObj.optJSONObject("item");
					houseSourcelist.put(Obj);
				} else {
					houseSourcelist = jsonObj.getJSONArray("item");
				}
				for (int i = 0; i < houseSourcelist.length(); i++) {
					JSONObject sourceObj = houseSourcelist.getJSONObject(i);

					AskHouse ask = new AskHouse();
					ask.setAid(sourceObj.getString("id"));
					String areaid = "";
					// For a JSON null, optString yields the text null, which is treated as no
					// area. An id list such as 12,34 keeps everything after the first comma,
					// giving 34.
					if (!sourceObj.optString("AreaID").equals("null")) {
						if (sourceObj.getString("AreaID").indexOf(",") != -1)
							areaid = sourceObj.getString("AreaID").substring(
									sourceObj.getString("AreaID").indexOf(",") + 1);
						else
							areaid = sourceObj.getString("AreaID");
					}
					ask.setAreaid(areaid);
					String areaname = "";
					if (!sourceObj.optString("AreaName").equals("null")) {
						// A name list such as A,B keeps the part before the first comma, giving A;
						// with no comma, the part before the first space is kept.
						if (sourceObj.getString("AreaName").indexOf(",") != -1)
							areaname = sourceObj.getString("AreaName").substring(
									0,
									sourceObj.getString("AreaName").indexOf(","));
						else if ((sourceObj.getString("AreaName").indexOf(" ") != -1))
							areaname = sourceObj.getString("AreaName").substring(
									0,
									sourceObj.getString("AreaName").indexOf(" "));
						else
							areaname = sourceObj.getString("AreaName");
					}
					ask.setAreaName(areaname);
					ask.setCreateTime(sourceObj.getString("CreateDate"));
					ask.setMobilephone(sourceObj.optString("mobilePhone").equals(
							"null") ? "" : sourceObj.optString("mobilePhone"));
					ask.setParlor(sourceObj.optString("Parlor").equals("null") ? ""
							: sourceObj.optString("Parlor"));
					String typeid = sourceObj.getString("typeid");
					String room = "";
					if (!sourceObj.optString("Room").equals("null")) {
						room = sourceObj.optString("Room");
					}
					// typeid 0 gives a total price with the 万 suffix unless the price is the text
					// 面议, so 120 becomes 120万. Any other typeid gives a monthly price, so 1500
					// becomes 1500元/月.
					if (typeid.equals("0")) {
						ask.setPrice(sourceObj.getString("Price")
								.equals("面议") ? "面议" : sourceObj.getString("Price")
								+ "万");
					} else {
						ask.setPrice(sourceObj.getString("Price") + "元/月");
					}
					ask.setRoom(room);
					ask.setShuoming(sourceObj.getString("shuoming"));
					ask.setTitle(sourceObj.getString("title"));
					ask.setToilet(sourceObj.optString("Toilet").equals("null") ? ""
							: sourceObj.optString("Toilet"));
					ask.setTypes(typeid);
					ask.setUsername(sourceObj.optString("username").equals("null") ? ""
								: sourceObj.optString("username"));
					ask.setWebid(sourceObj.optString("websiteid"));
					
					list.add(ask);
				}
			} else {
				if (ret == 5) {
					// ret 5 is reported as an empty result with total 0 instead of -1.
					r.setTotal(0);
				}
			}
		} catch (JSONException e) {
			// On a parse error, r keeps the ret and total already set, and list keeps any items
			// already added.
			e.printStackTrace();
		}
		return r;
	}

	public int deleteAskHouse(String id) {
		int result = 100;
		// 参数
		Map params = new LinkedHashMap();
		params.put("id", id);
		String json = null;
		json = HttpURLConnectionUtil.Connection(app, params, METHOD_ASKHOUSE_DELETE,
				null);

		if (json != null) {
			result = parseJson4Delete(json);
		}

		return result;
	}

	private int parseJson4Delete(String json) {
		int result = 100;
		try {
			JSONObject jsonObjs = new JSONObject(json).getJSONObject("root");
			int ret = Integer.parseInt(jsonObjs.getString("ret"));
			// Only ret 0 maps to 99; any other ret, or a reply that cannot be parsed, gives 100.
			if (ret == 0) {
				result = 99;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Returns null if no reply arrives, if ret is not 0, or if parsing throws JSONException.
	 */
	public AskHouse askHouseDetail(int id) {

		// 参数
		Map params = new LinkedHashMap();
		AskHouse house = new AskHouse();
		params.put("id", id);

		// 数据请求返回值
		String json = null;
		json = HttpURLConnectionUtil.Connection(app, params, METHOD_ASKHOUSE_DETAIL,
				null);

		if (json != null) {
			house = parseJson4Detail(json, house);
		} else {
			house = null;
		}

		return house;
	}

	private AskHouse parseJson4Detail(String json, AskHouse house) {

		try {
			JSONObject jsonObjs = new JSONObject(json).getJSONObject("root");
			int ret = Integer.parseInt(jsonObjs.getString("ret"));
			if (ret == 0) {
				JSONObject Obj = jsonObjs.getJSONObject("data").optJSONObject("item");

				house.setTypes(Obj.getString("types"));
				house.setAid(Obj.getString("id"));
				house.setHousetype(Obj.getString("house_type_id"));
				house.setWebid(Obj.getString("websiteid"));
				String areaid = "";
				if (!Obj.optString("areaid").equals("null")) {
					// As in the list parser, areaid keeps only the part after the first comma.
					if (Obj.getString("areaid").indexOf(",") != -1)
						areaid = Obj.getString("areaid").substring(
								Obj.getString("areaid").indexOf(",") + 1);
					else
						areaid = Obj.getString("areaid");
				}
				house.setAreaid(areaid);
				String areaname = "";
				if (!Obj.optString("areaname").equals("null")) {
					// Commas in areaname become two spaces, so A,B becomes A  B.
					if (Obj.getString("areaname").indexOf(",") != -1)
						areaname = Obj.getString("areaname").replace(",", "  ");
					else
						areaname = Obj.getString("areaname");
				}
				house.setAreaName(areaname);
				// A JSON null room becomes 0, but an absent room key gives an empty string because
				// this optString has no fallback. parlor and toilet use the fallback null, so both
				// a JSON null and an absent key give 0.
				house.setRoom(Obj.optString("room").equals("null") ? "0" : Obj
						.optString("room"));
				house.setParlor(Obj.optString("parlor", "null").equals("null") ? "0"
						: Obj.optString("parlor"));
				house.setToilet(Obj.optString("toilet", "null").equals("null") ? "0"
						: Obj.optString("toilet"));
				house.setPrice(Obj.getString("price"));
				house.setTitle(Obj.getString("title").equals("null") ? "" : Obj
						.getString("title"));
				// shuoming is read as an array, and only its first element is kept.
				house.setShuoming((String)Obj.getJSONArray("shuoming").get(0));
			} else {
				house = null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			house = null;
		}

		return house;
	}
}
