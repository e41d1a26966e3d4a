/*
 * Searches second-hand sale or rental listings with a set of filter strings plus paging, and
 * appends each result to the caller's list as a SecondRentHouses. Both public methods build the
 * same parameter map and choose the URL by type. They differ only in that getSecondRentList also
 * sends WebId, read from shared preferences. parseJson reads root.data.total and the item entries,
 * returning total or 0 on a null response or failure.
 */
package com.renletra.bll;

import android.content.Context;

import com.renletra.model.SecondRentHouses;
import com.renletra.util.AppInfo;
import com.renletra.util.HttpURLConnectionUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SecondRentListBll extends BaseBll {

	/**
	 * type 0 sends requests here and any other type uses the rent URL below; both share the same
	 * last argument.
	 */
	private static final String METHOD_SECOND_LIST = "http://api.house-portal.example/api/esf/sale/searchhouse";

	private static final String METHOD_RENT_LIST = "http://api.house-portal.example/api/esf/rent/searchhouse";


	private static final String SECONDRENTDETAIL_NAME = "searchhouse";


	public SecondRentListBll(Context context) {
		super(context);
	}
	/**
	 * 请求网络
	 */
	public int getSecondRentList(String rad_lat,String rad_lon,String distance,String htype,String source,String approve,
			String keyWord,String price,String area,String room,String decorationcircs,String PicCount,String orderBy,String areaIds,
			ArrayList<SecondRentHouses> secondRentHousesList,int type,int startindex,int pageSite){

		Map<String, Object> parasMap = new LinkedHashMap<String, Object>();
		// cityId is read from shared preferences under "cityId", falling back to "1" when no value
		// is stored, and is sent as WebId.
		String cityId = AppInfo.getSettingFromSharedPreferences(app, "cityId","1");
		parasMap.put("WebId",cityId);
		parasMap.put("rad_lat",rad_lat);
		parasMap.put("rad_lon",rad_lon);
		parasMap.put("distance",distance);
		parasMap.put("htype",htype);
		parasMap.put("source",source);
		parasMap.put("approve",approve);
		parasMap.put("keyWord",keyWord);
		parasMap.put("price",price);
		parasMap.put("area",area);
		parasMap.put("room",room);
		parasMap.put("decorationcircs",decorationcircs);
		parasMap.put("PicCount",PicCount);
		parasMap.put("orderBy", orderBy);
		parasMap.put("areaIds", areaIds);
		parasMap.put("startindex", startindex);
		parasMap.put("pageSite",pageSite);
		String json = null;
		// Any type other than 0, including negative values, is treated as a rental search.
		if (type==0) {//二手房
			json = HttpURLConnectionUtil.Connection(app,parasMap,METHOD_SECOND_LIST,SECONDRENTDETAIL_NAME);
		}else {//租房			
			json = HttpURLConnectionUtil.Connection(app,parasMap,METHOD_RENT_LIST,SECONDRENTDETAIL_NAME);
		}
		// A null response returns 0, the same as a reply reporting total 0, with nothing added to
		// the list.
		int total = 0;
		if (json != null) {
			total = parseJson(json,secondRentHousesList,startindex);
		} else {
			total = 0;
		}
		return total;
	}


	
	/**
	 * 请求网络
	 */
	public int getHouseAeraList(String rad_lat,String rad_lon,String distance,String htype,String source,String approve,
			String keyWord,String price,String area,String room,String decorationcircs,String PicCount,String orderBy,String areaIds,
			ArrayList<SecondRentHouses> secondRentHousesList,int type,int startindex,int pageSite){

		// Same parameters as getSecondRentList except that WebId is not sent, so the city comes
		// from whatever the server does without it.
		Map<String, Object> parasMap = new LinkedHashMap<String, Object>();
		parasMap.put("rad_lat",rad_lat);
		parasMap.put("rad_lon",rad_lon);
		parasMap.put("distance",distance);
		parasMap.put("htype",htype);
		parasMap.put("source",source);
		parasMap.put("approve",approve);
		parasMap.put("keyWord",keyWord);
		parasMap.put("price",price);
		parasMap.put("area",area);
		parasMap.put("room",room);
		parasMap.put("decorationcircs",decorationcircs);
		parasMap.put("PicCount",PicCount);
		parasMap.put("orderBy", orderBy);
		parasMap.put("areaIds", areaIds);
		parasMap.put("startindex", startindex);
		parasMap.put("pageSite",pageSite);
		String json = null;
		if (type==0) {//二手房
			json = HttpURLConnectionUtil.Connection(app,parasMap,METHOD_SECOND_LIST,SECONDRENTDETAIL_NAME);
		}else {//租房			
			json = HttpURLConnectionUtil.Connection(app,parasMap,METHOD_RENT_LIST,SECONDRENTDETAIL_NAME);
		}
		int total = 0;
		if (json != null) {
			total = parseJson(json,secondRentHousesList,startindex);
		} else {
			total = 0;
		}
		return total;
	}

	/**
	 * Json加载数据
	 * 
	 * @param json
	 * @param secondRentHousesList 
	 * @return
	 */
	private int parseJson(String json,ArrayList<SecondRentHouses> secondRentHousesList,int startindex) {
		// Returns data.total when parsed; any exception resets total to 0 even if entries were
		// already appended to the list.
		int total = 0;
		JSONObject jsonObjectroot;
		try {
			jsonObjectroot = new JSONObject(json).getJSONObject("root");

			String errorcode = jsonObjectroot.optString("errorcode");
			String msg = jsonObjectroot.optString("msg");
			// ret is parsed only to validate the reply; a missing ret throws and gives 0.
			int ret=Integer.parseInt(jsonObjectroot.optString("ret"));

				try {
					JSONObject jsonObjectdata;
					JSONArray tempArray;
					JSONArray itemsArray;

					jsonObjectdata = jsonObjectroot.getJSONObject("data");

					 total = Integer.parseInt(jsonObjectdata.optString("total"));


						tempArray=new JSONArray();
						 // total equal to startindex means item is read as one object and wrapped,
						 // e.g. total 21 with startindex 21; otherwise item must be an array.
						 if (total==startindex) {
							 JSONObject object=jsonObjectdata.getJSONObject("item");
							 tempArray.put(object);
							itemsArray=tempArray;
						} else{
							itemsArray = jsonObjectdata.getJSONArray("item");
						}

						for (int i = 0; i < itemsArray.length(); i++) {
							JSONObject jsonObjectitem = itemsArray.getJSONObject(i);
							SecondRentHouses secondRentHouses = new SecondRentHouses();

							// Unlike HotSecondHand, area and price are kept as strings, so no
							// number parsing can fail in this loop.
							secondRentHouses.setArea(jsonObjectitem.optString("area"));
							secondRentHouses.setAreaid(jsonObjectitem.optInt("areaid"));
							secondRentHouses.setAreaname(jsonObjectitem.optString("areaname"));
							secondRentHouses.setC_name(jsonObjectitem.optString("c_name"));
							secondRentHouses.setCommunityaddress(jsonObjectitem.optString("communityaddress"));
							secondRentHouses.setCreatedate(jsonObjectitem.optString("createdate"));
							secondRentHouses.setCurrentrefreshdate(jsonObjectitem.optString("currentrefreshdate"));
							secondRentHouses.setDecorationcircs(jsonObjectitem.optString("decorationcircs"));
							secondRentHouses.setCommunityname(jsonObjectitem.optString("communityname"));
							secondRentHouses.setDistance(jsonObjectitem.optString("distance"));
							secondRentHouses.setHousetype(jsonObjectitem.optString("housetype"));
							secondRentHouses.setHuxing(jsonObjectitem.optString("huxing"));
							// imgurl is passed through getImagePath before being stored, while
							// every other field is copied as read.
							secondRentHouses.setImgurl(getImagePath(jsonObjectitem.optString("imgurl")));
							secondRentHouses.setLatitude(jsonObjectitem.optString("latitude"));
							secondRentHouses.setLongitude(jsonObjectitem.optString("longitude"));
							secondRentHouses.setLouceng(jsonObjectitem.optString("louceng"));
							secondRentHouses.setPiccount(jsonObjectitem.optString("piccount"));
							secondRentHouses.setPrice(jsonObjectitem.optString("price"));
							secondRentHouses.setPropertyfees(jsonObjectitem.optString("propertyfees"));
							secondRentHouses.setRownumber(jsonObjectitem.optInt("rownumber"));
							secondRentHouses.setSaleid(jsonObjectitem.optInt("saleid"));
							secondRentHouses.setSell_endtime(jsonObjectitem.optString("sell_endtime"));
							secondRentHouses.setTitle(jsonObjectitem.optString("title"));
							secondRentHouses.setToward(jsonObjectitem.optString("toward"));
							secondRentHouses.setTypes(jsonObjectitem.optInt("types"));
							secondRentHouses.setUid(jsonObjectitem.optInt("uid"));
							secondRentHouses.setViews(jsonObjectitem.optInt("views"));

							// Entries are appended, so the caller's list keeps earlier pages when
							// startindex advances.
							secondRentHousesList.add(secondRentHouses);
						}
			} catch (Exception e) {
				// A failure after some entries were added still returns 0, but those entries stay
				// in the list.
				total = 0;
			}
		} catch (Exception e) {
			total = 0;
		}

		return total;
	}

}
