/*
 * Fetches city, region and road option lists, and a second-hand-housing city list, from fixed HTTP
 * endpoints through HttpURLConnectionUtil. Each JSON response is parsed through the root, data and
 * item levels into SelectItem or City objects. The city list also goes through CityDB: the
 * response is parsed and saved only when the database holds no cities; otherwise the stored cities
 * are used. Region and road lists always begin with a placeholder item whose value is "0".
 * getWebsiteList instead adds to a list the caller supplies and returns a count.
 */
package com.renletra.bll;

import android.content.Context;

import com.renletra.db.CityDB;
import com.renletra.model.City;
import com.renletra.model.SelectItem;
import com.renletra.util.HttpURLConnectionUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取城市列表业务类
 */

public class CityListBll extends BaseBll {

	public CityListBll(Context context) {
		super(context);
	}

	private static final String NEWHOUSELIST_LIST_NAME = "Getparent";

	/**
	 * 城市区域列表请求接口
	 */
	private static final String METHOD_REGION_LIST = "http://api.house-service.example/api/zygw/Operation/Getparent";

	/**
	 * 二手房城市列表请求接口
	 */
	private static final String METHOD_WEBSITE_LIST = "http://api.house-service.example/api/esf/options/website";

	/**
	 * 城市列表接口，优先使用本地缓存
	 * 
	 * @return ArrayList<SelectItem>
	 */
	public ArrayList<SelectItem> cityList() {
		// Returns null when no response arrives or when parseJson meets malformed JSON. The
		// request is made even when cities are already cached, because the cache is checked only
		// inside parseJson.
		ArrayList<SelectItem> list = null;
		String METHOD_NAME = "http://api.house-service.example/api/zygw/Center/Getwebsite";
		String json = HttpURLConnectionUtil.Connection(app, METHOD_NAME,
				"Getwebsite");
		if (json != null) {
			CityDB cityDB = new CityDB(app.getApplicationContext());
			list = parseJson(json, cityDB);
		}
		return list;
	}

	/**
	 * 解析城市列表json，本地无缓存时解析并保存
	 * 
	 * @param json
	 */
	private static ArrayList<SelectItem> parseJson(String json, CityDB cityDB) {
		ArrayList<SelectItem> cityArrayList = new ArrayList<SelectItem>();
		// If the database already holds cities, they are used and the json argument is ignored.
		ArrayList<City> cities = cityDB.loadCityList();

		if (cities.isEmpty()) {
			try {

				JSONObject jsonObjs = new JSONObject(json).getJSONObject("root");

				// The results of these getString calls are discarded; they only make a missing key
				// throw JSONException, which aborts the parse.
				jsonObjs.getString("errorcode");
				jsonObjs.getString("msg");
				jsonObjs.getString("ret");

				JSONObject jsonObj = jsonObjs.getJSONObject("data");
				jsonObj.getString("hasnext");
				jsonObj.getString("total");

				// 返回值为JSONArray，直接读取
				JSONArray citylist = jsonObj.getJSONArray("item");
				City city;

				// 逐个解析城市
				for (int i = 0; i < citylist.length(); i++) {
					JSONObject cityObject = citylist.getJSONObject(i);
					city = new City();
					city.setCityId(cityObject.getInt("siteid"));
					city.setCityName(cityObject.getString("sitename"));
					city.setLatitude(cityObject.getDouble("latitude"));
					city.setLongitude(cityObject.getDouble("longitude"));
					cities.add(city);
				}
				// 保存到本地数据库
				cityDB.saveCity(cities);
			} catch (JSONException e) {
				e.printStackTrace();
				// Returns null rather than an empty list. Cities parsed before the error are not
				// saved, because saveCity runs after the loop.
				return null;
			}
		}

		if (!cities.isEmpty()) {
			for (City city : cities) {
				SelectItem item = new SelectItem();
				// The city id becomes the item value as a decimal string.
				item.setValue(String.valueOf(city.getCityId()));
				item.setName(city.getCityName());
				cityArrayList.add(item);
			}
		} else {
			return cityArrayList;
		}

		return cityArrayList;
	}

	// 根据城市获取城市区域
	public ArrayList<SelectItem> getRegionByCityList(int cityId) {
		ArrayList<SelectItem> list = null;
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		// The city id is sent as WebsiteID; a null response gives null.
		params.put("WebsiteID", cityId);
		String json = HttpURLConnectionUtil.Connection(app, params, METHOD_REGION_LIST,
				"Getparent");

		if (json != null) {
			list = parseJsonRegion(json);
		}
		return list;
	}

	/**
	 * 解析区域json，首项为“不限”
	 * 
	 * @param json
	 */
	private ArrayList<SelectItem> parseJsonRegion(String json) {
		// The placeholder is added first, so every return from this method holds at least one
		// item.
		ArrayList<SelectItem> regionList = new ArrayList<SelectItem>();

		SelectItem item = new SelectItem();
		item.setName("不限");
		item.setValue("0");
		regionList.add(item);

		JSONObject jsonObject;
		try {

			jsonObject = new JSONObject(json).getJSONObject("root");
			jsonObject.optString("errorcode");
			jsonObject.optString("msg");
			// ret is only parsed, never compared, so any numeric ret lets parsing continue. A
			// missing root or a non-numeric ret returns just the placeholder.
			Integer.parseInt(jsonObject.optString("ret"));
		} catch (Exception e) {
			return regionList;
		}

		try {
			JSONObject jsonObject2;

			jsonObject2 = jsonObject.getJSONObject("data");

			// total is parsed and then discarded; a non-numeric total stops item parsing.
			Integer.parseInt(jsonObject2.optString("total"));

			JSONArray itemList = new JSONArray();
			itemList = jsonObject2.getJSONArray("item");

			JSONObject regionObject;
			for (int i = 0; i < itemList.length(); i++) {
				regionObject = itemList.getJSONObject(i);
				SelectItem selectItem = new SelectItem();
				// optString gives an empty string for a missing key, so an item with no AreaName
				// or AreaCode is still added.
				selectItem.setName(regionObject.optString("AreaName"));

				selectItem.setValue(regionObject.optString("AreaCode"));
				regionList.add(selectItem);
			}

		} catch (Exception e) {

		}

		// Errors inside the item loop are swallowed, so items read before the failure stay in the
		// list.
		return regionList;
	}

	// 根据区域获取城市道路
	public ArrayList<SelectItem> getRoadByRegionList(String RoadId) {
		ArrayList<SelectItem> list = null;
		String METHOD_NAME = "http://api.house-service.example/api/zygw/Operation/Getarea";
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		// RoadId is sent as parentcode; a null response gives null.
		params.put("parentcode", RoadId);
		String json = HttpURLConnectionUtil.Connection(app, params, METHOD_NAME, "Getarea");

		if (json != null) {
			list = parseJsonRoad(json);
		}
		return list;
	}

	/**
	 * 解析道路json，首项为“全区”
	 * 
	 * @param json
	 */
	private ArrayList<SelectItem> parseJsonRoad(String json) {
		// Uses the same parsing rules and keys as parseJsonRegion, with 全区 as the placeholder
		// instead.
		ArrayList<SelectItem> roadList = new ArrayList<SelectItem>();

		SelectItem item = new SelectItem();
		item.setName("全区");
		item.setValue("0");
		roadList.add(item);

		JSONObject jsonObject;
		try {

			jsonObject = new JSONObject(json).getJSONObject("root");
			jsonObject.optString("errorcode");
			jsonObject.optString("msg");
			Integer.parseInt(jsonObject.optString("ret"));
		} catch (Exception e) {
			return roadList;
		}

		try {
			JSONObject jsonObject2;

			jsonObject2 = jsonObject.getJSONObject("data");

			Integer.parseInt(jsonObject2.optString("total"));

			JSONArray itemList = new JSONArray();
			itemList = jsonObject2.getJSONArray("item");

			JSONObject regionObject;
			for (int i = 0; i < itemList.length(); i++) {
				regionObject = itemList.getJSONObject(i);
				SelectItem selectItem = new SelectItem();
				selectItem.setName(regionObject.optString("AreaName"));

				selectItem.setValue(regionObject.optString("AreaCode"));
				roadList.add(selectItem);
			}

		} catch (Exception e) {

		}

		return roadList;
	}

	/***
	 * 二手房城市列表 接口
	 * 
	 * @param list
	 * @return 城市总数，出错时返回 -1
	 */
	public int getWebsiteList(ArrayList<City> list) {

		// 获取网络请求数据
		String json = HttpURLConnectionUtil.Connection(app, METHOD_WEBSITE_LIST,
				null);
		// 判断url请求是否有值
		if (json != null) {
			// When a response arrives, both the return value and the cities added to list come
			// from parseJson4Website.
			return parseJson4Website(json, list);
		}
		// 错误或者无返回值返回 -1
		return -1;
	}

	/**
	 * 解析二手房城市列表json，结果加入list
	 * 
	 * @param json
	 */
	private int parseJson4Website(String json, ArrayList<City> list) {
		try {
			JSONObject jsonObject = new JSONObject(json).getJSONObject("root");
			// A non-numeric ret throws NumberFormatException, which is caught below and
			// gives -1.
			int ret = Integer.parseInt(jsonObject.optString("ret"));
			// Only ret 0 reads the data object; any other value falls through to -1.
			if (ret == 0) {
				JSONObject jsonObj = jsonObject.getJSONObject("data");
				int total = Integer.parseInt(jsonObj.optString("total"));
				JSONArray weblist = new JSONArray();
				// 只有一条数据时返回的是对象
				if (total == 1) {
					// Wrapping the single object in a new array lets the loop below handle both
					// shapes. If total is 1 but item is an array, getJSONObject throws and the
					// method returns -1.
					JSONObject Obj = jsonObj.getJSONObject("item");
					weblist.put(Obj);
				} else {
					weblist = jsonObj.getJSONArray("item");
				}

				City item;
				for (int i = 0; i < weblist.length(); i++) {
					JSONObject webObject = weblist.getJSONObject(i);
					item = new City();
					item.setCityId(webObject.getInt("siteid"));
					item.setCityName(webObject.getString("sitename"));
					// Cities are added to the caller's list as they are read, so an exception
					// partway through leaves the earlier ones in place even though -1 is returned.
					list.add(item);
				}
				// Returns total as the JSON reports it, not the number of cities added.
				return total;
			}

		} catch (JSONException e) {

			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return -1;
	}
}
