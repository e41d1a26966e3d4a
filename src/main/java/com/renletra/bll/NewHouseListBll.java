/*
 * Runs a house search against the Search endpoint with filter, sort, keyword and paging
 * parameters, filling a caller-owned list with NewHouseList objects. Both public methods send the
 * same request shape, except that only getNewHouseList includes parentcode. Both share
 * parseJsonList, which returns the server's total. The result is -1 when no response arrives, 0
 * when the reply or any item fails to parse, and total otherwise. Items are only appended, never
 * cleared.
 */
package com.renletra.bll;

import android.content.Context;
import android.util.Log;

import com.renletra.model.NewHouseList;
import com.renletra.util.HttpURLConnectionUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewHouseListBll extends BaseBll {

	private static final String METHOD_NEWHOUSE_LIST = "http://api.estate.example/api/zygw/Operation/Search";
	private static final String NEWHOUSELIST_LIST_NAME = "Search";

	public NewHouseListBll(Context context) {
		super(context);
	}

	/**
	 * Every filter string is put into the map as given, including null. LinkedHashMap keeps the
	 * insertion order, with parentcode first and startindex last.
	 */
	public int getNewHouseList(String parentcode, String areacode,
			String price, String room, String acreage, String lc, String cx,
			String orderby, String kw, int PageSize, int startindex,
			ArrayList<NewHouseList> resList) {

		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("parentcode", parentcode);
		params.put("areacode", areacode);
		params.put("price", price);
		params.put("room", room);
		params.put("acreage", acreage);
		params.put("lc", lc);
		params.put("cx", cx);
		params.put("orderby", orderby);
		params.put("kw", kw);
		params.put("PageSize", PageSize);
		params.put("startindex", startindex);

		String json = HttpURLConnectionUtil.Connection(app, params,
				METHOD_NEWHOUSE_LIST, NEWHOUSELIST_LIST_NAME);
		if (json != null) {
			return parseJsonList(json, resList, startindex);
		}
		// -1 separates a missing response from a parsed reply, which yields 0 or the total.
		return -1;
	}

	private int parseJsonList(String json, ArrayList<NewHouseList> resList,
			int startindex) {
		JSONObject jsonObjs = null;
		JSONObject jsonObj;

		try {
			jsonObjs = (new JSONObject(json)).getJSONObject("root");
			String errorcode = jsonObjs.optString("errorcode").toString();
			String msg = jsonObjs.optString("msg").toString();
			// ret must be a numeric string; otherwise parseInt throws and the method returns 0
			// before data is read.
			int ret = Integer.parseInt(jsonObjs.optString("ret"));

		} catch (Exception e) {
			return 0;
		}

		try {
			jsonObj = jsonObjs.getJSONObject("data");
			int total = Integer.parseInt(jsonObj.optString("total"));

			// when total equals startindex, "item" is a single object rather than an array
			JSONArray newhouseList = new JSONArray();
			// For example, total 41 with startindex 41 expects one object under item. Any other
			// pair expects an array, and a shape mismatch throws into the catch.
			if (total == startindex) {
				JSONObject obj = jsonObj.getJSONObject("item");
				newhouseList.put(obj);
			} else {
				newhouseList = jsonObj.getJSONArray("item");
			}
			for (int i = 0; i < newhouseList.length(); i++) {
				JSONObject newhouseObject = newhouseList.getJSONObject(i);
				NewHouseList newHouse = new NewHouseList();
				newHouse.setAreaname(newhouseObject.optString("areaname"));
				newHouse.setNewHouse01(newhouseObject.optInt("NewHouse01"));
				newHouse.setNewHouse02(newhouseObject.optString("NewHouse02"));
				newHouse.setNewHouse31(newhouseObject.optString("NewHouse31"));
				newHouse.setPersonalid(newhouseObject.optInt("personalid"));
				newHouse.setPersonalName(newhouseObject
						.optString("PersonalName"));
				newHouse.setRownumber(newhouseObject.optInt("rownumber"));
				newHouse.setShoparea(newhouseObject.optString("shoparea"));
				newHouse.setShopPrice(newhouseObject.optString("ShopPrice"));
				newHouse.setShopPriceFavorable(newhouseObject
						.optString("ShopPriceFavorable"));
				newHouse.setShopPriceUnit(newhouseObject
						.optString("ShopPriceUnit"));
				// optString returns the text "null" for an explicit JSON null, so this guard skips
				// that case and leaves whatever value NewHouseList already holds. An absent key
				// gives "" and still reaches Float.valueOf, which throws.
				if (!newhouseObject.optString("sourcearea").equals("null")) {
					newHouse.setSourcearea(Float.valueOf(newhouseObject
							.optString("sourcearea")));
				}
				newHouse.setSourceBuilding(newhouseObject
						.optString("SourceBuilding"));
				// The same guard covers a JSON null discount, which optDouble would otherwise turn
				// into NaN.
				if (!newhouseObject.optString("SourceDiscount").equals("null")) {
					newHouse.setSourceDiscount(newhouseObject
							.optDouble("SourceDiscount"));
				}
				newHouse.setSourceDiscountUnit(newhouseObject
						.optString("SourceDiscountUnit"));
				newHouse.setSourceHall(newhouseObject.optInt("SourceHall"));
				newHouse.setSourceid(newhouseObject.optInt("sourceid"));
				newHouse.setSourceLayerNum(newhouseObject
						.optInt("SourceLayerNum"));
				// optInt on a JSON null would give 0, so skipping the setter keeps the model's
				// existing value instead.
				if (!newhouseObject.optString("SourceMarketPrice").equals(
						"null")) {
					newHouse.setSourceMarketPrice(newhouseObject
							.optInt("SourceMarketPrice"));
				}
				newHouse.setSourceMarketPriceUnit(newhouseObject
						.optString("SourceMarketPriceUnit"));
				newHouse.setSourceModelImg(getImagePath(newhouseObject
						.optString("SourceModelImg")));
				newHouse.setSourcename(newhouseObject.optString("sourcename"));
				newHouse.setSourceRoom(newhouseObject.optInt("SourceRoom"));
				newHouse.setSourceRoomNum(newhouseObject
						.optString("SourceRoomNum"));
				newHouse.setSourceToilet(newhouseObject.optInt("SourceToilet"));
				newHouse.setSourceUnitNum(newhouseObject
						.optString("SourceUnitNum"));
				newHouse.setSourceView(newhouseObject.optInt("SourceView"));
				newHouse.setTel(newhouseObject.optString("tel"));
				newHouse.setTypes(newhouseObject.optInt("types"));
				newHouse.setWebsiteID(newhouseObject.optInt("WebsiteID"));
				System.out.println("-----NewHouseList.toString()----:"
						+ newHouse.toString());
				resList.add(newHouse);
			}
			return total;
		} catch (Exception e) {
			// Any failure in the data block, including one part way through the loop, logs a
			// warning and falls through to return 0. Items already appended stay in resList. The
			// log call has its own try, so logging cannot throw out of the method.
			try {
				Log.w("LOGCAT", "NewHouseList的data解析有问题");
			} catch (Exception e1) {
			}
		}
		return 0;
	}

	/**
	 * Sends the same request as getNewHouseList without parentcode, to the same endpoint, and
	 * parses the reply the same way.
	 */
	public int getNewHouseAeraList(String areacode, String price, String room,
			String acreage, String lc, String cx, String orderby, String kw,
			int PageSize, int startindex, ArrayList<NewHouseList> resList) {

		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("areacode", areacode);
		params.put("price", price);
		params.put("room", room);
		params.put("acreage", acreage);
		params.put("lc", lc);
		params.put("cx", cx);
		params.put("orderby", orderby);
		params.put("kw", kw);
		params.put("PageSize", PageSize);
		params.put("startindex", startindex);

		String json = HttpURLConnectionUtil.Connection(app, params,
				METHOD_NEWHOUSE_LIST, NEWHOUSELIST_LIST_NAME);
		if (json != null) {
			return parseJsonList(json, resList, startindex);
		}
		return -1;
	}
}
