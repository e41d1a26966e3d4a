/*
 * Loads the user's saved house list one page at a time and deletes entries from it.
 * getIntentionRegisterResult posts startindex and page size to GetCollectHouses. parseJson then
 * appends one NewHouseList per returned item to the caller's list and returns the server's total,
 * or 0 on no response or any parse failure. deleteHouse posts a SourceID to DelHouses and maps
 * root.ret to 99 for 0 and 100 otherwise. The list belongs to the caller; items are only appended,
 * never cleared.
 */
package com.renletra.bll;

import android.content.Context;

import com.renletra.model.NewHouseList;
import com.renletra.util.HttpURLConnectionUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewHouseCollectListBll extends BaseBll{

	public NewHouseCollectListBll(Context context) {
		super(context);
	}

	/**
	 * The page size goes out under the key "pageSite". Returns the server's total, or 0 when the
	 * request yields nothing.
	 */
	public int getIntentionRegisterResult(ArrayList<NewHouseList> arrayList, int startindex,int pageSize){
		
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("startindex", startindex);
		params.put("pageSite", pageSize);

		String json = HttpURLConnectionUtil.Connection(app, params,"http://api.estate.example/api/zygw/Center/GetCollectHouses","GetCollectHouses");
		if (json != null) {
			return parseJson(json, arrayList,startindex);
		}
		return 0;
	}
	
	
	/**
	 * startindex is used only to decide which shape of "item" to expect.
	 */
	private int parseJson(String json,ArrayList<NewHouseList> arrayList,int startindex) {
		JSONObject jsonObjs = null;
		try {
			// This first block only checks the envelope. A missing root, or a ret that is absent
			// or non-numeric, returns 0 before any item is read; an absent ret makes optString
			// give "" and parseInt throw.
			jsonObjs = (new JSONObject(json)).getJSONObject("root");
			String errorcode = jsonObjs.optString("errorcode").toString();
			String msg = jsonObjs.optString("msg").toString();
			int ret = Integer.parseInt(jsonObjs.optString("ret"));

		} catch (Exception e) {
			return 0;
		}

		try {
			JSONObject jsonObj = jsonObjs.getJSONObject("data");
			// total also goes through parseInt, so a missing total ends in the catch and returns
			// 0.
			int total=Integer.parseInt(jsonObj.optString("total"));
			
			// when total equals startindex, "item" is a single object rather than an array
			JSONArray newhouseList = new JSONArray();
			// Wrapping the single object in a fresh array lets one loop handle both shapes. With
			// total 21 and startindex 21 one object is read; with total 21 and startindex 0 an
			// array is read.
			if(total==startindex){
				JSONObject  obj = jsonObj.getJSONObject("item");
				newhouseList.put(obj);
			}else{
				newhouseList = jsonObj.getJSONArray("item");
			}
			// Items are appended as they are built. An exception part way through, such as
			// Float.valueOf on an absent or null sourcearea, returns 0 while earlier items of this
			// page stay in the list.
			for (int i = 0; i < newhouseList.length(); i++) {
				JSONObject newhouseObject = newhouseList.getJSONObject(i);
					NewHouseList newHouse = new NewHouseList();
					newHouse.setAreaname(newhouseObject.optString("areaname"));
					newHouse.setNewHouse01(newhouseObject.optInt("NewHouse01"));
					newHouse.setNewHouse02(newhouseObject.optString("NewHouse02"));
					newHouse.setNewHouse31(newhouseObject.optString("NewHouse31"));
					newHouse.setPersonalid(newhouseObject.optInt("personalid"));
					newHouse.setPersonalName(newhouseObject.optString("PersonalName"));
					newHouse.setShoparea(newhouseObject.optString("shoparea"));
					newHouse.setShopPrice(newhouseObject.optString("ShopPrice"));
					newHouse.setShopPriceFavorable(newhouseObject.optString("ShopPriceFavorable"));
					newHouse.setShopPriceUnit(newhouseObject
							.optString("ShopPriceUnit"));
					newHouse.setSourcearea(Float.valueOf(newhouseObject
							.optString("sourcearea")));
					newHouse.setSourceBuilding(newhouseObject
							.optString("SourceBuilding"));
					newHouse.setSourceDiscount(newhouseObject
							.optDouble("SourceDiscount"));
					newHouse.setSourceDiscountUnit(newhouseObject
							.optString("SourceDiscountUnit"));
					newHouse.setSourceHall(newhouseObject.optInt("SourceHall"));
					newHouse.setSourceid(newhouseObject.optInt("sourceid"));
					newHouse.setSourceLayerNum(newhouseObject
							.optInt("SourceLayerNum"));
					newHouse.setSourceMarketPrice(newhouseObject
							.optInt("SourceMarketPrice"));
					newHouse.setSourceMarketPriceUnit(newhouseObject
							.optString("SourceMarketPriceUnit"));
					// The raw image value passes through the inherited getImagePath before it is
					// stored.
					newHouse.setSourceModelImg(getImagePath(newhouseObject
							.optString("SourceModelImg")));
					newHouse.setSourcename(newhouseObject.optString("sourcename"));
					newHouse.setSourceRoom(newhouseObject.optInt("SourceRoom"));
					newHouse.setSourceRoomNum(newhouseObject
							.optString("SourceRoomNum"));
					newHouse.setSourceToilet(newhouseObject
							.optInt("SourceToilet"));
					newHouse.setSourceUnitNum(newhouseObject
							.optString("SourceUnitNum"));
					newHouse.setSourceView(newhouseObject.optInt("SourceView"));
					newHouse.setTel(newhouseObject.optString("tel"));
					newHouse.setTypes(newhouseObject.optInt("types"));
					newHouse.setWebsiteID(newhouseObject.optInt("WebsiteID"));
					System.out.println("newhouse.toStrng—>"
							+ newHouse.toString());
					arrayList.add(newHouse);
			}
			return total;
		} catch (Exception e) {
			return 0;
		}
	}
	
	/**
	 * houseId is sent as SourceID. Returns 100 when no response arrives.
	 */
	public int deleteHouse(long houseId){
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("SourceID", houseId);
		
		String json = HttpURLConnectionUtil.Connection(app, params,"http://api.estate.example/api/zygw/Center/DelHouses","DelHouses");
		if (json != null) {
			return parseJson4Result(json);
		}
		return 100;
	}
	
	/**
	 * Any JSON error keeps the initial 100. {"root":{"ret":0}} gives 99; any other ret gives 100.
	 */
	private int parseJson4Result(String json) {
		int result = 100;
		try {
			JSONObject root = new JSONObject(json).getJSONObject("root");
			int ret = root.getInt("ret");
			if (ret == 0) {
				result = 99;
			} else {
				result = 100;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
}
