/*
 * Fetches one page of second-hand house favourites and deletes a favourite, using the same
 * favourites endpoints as RentCollectBll. getSecondHandCollectList sends typeno 0 and paging
 * values. parseJsonList appends the parsed HotSecondHand entries to the caller's list and returns
 * a status-like count: data.total on success, 0 when ret is 5, and -1 on no response or failure.
 * deleteHouseSec and parseJson4Result reduce a delete reply to 99 or 100.
 */
package com.renletra.bll;

import android.content.Context;

import com.renletra.model.HotSecondHand;
import com.renletra.util.HttpURLConnectionUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 二手房收藏列表
 */
public class SecondHandCollectBll extends BaseBll{
	private static final String SECONDHANDCOLLECT_NAME = "list";
	private static final String METHOD_SECONDHANDCOLLECT_LIST = "http://api.house-portal.example/api/esf/fav/list";

	public SecondHandCollectBll(Context context) {
		super(context);
	}
	/**
	 * 请求网络
	 */
	public int getSecondHandCollectList(ArrayList<HotSecondHand> tempList,int pageSize,int startindex){
		int total=0;
		Map<String, Object> parasMap = new LinkedHashMap<String, Object>();
		
		// typeno 0 distinguishes this list from the rent favourites, which send 1 to the same URL.
		parasMap.put("typeno",0);
		parasMap.put("startindex", startindex);
		parasMap.put("pageSite", pageSize);
		
		String json=HttpURLConnectionUtil.Connection(app, parasMap, METHOD_SECONDHANDCOLLECT_LIST,SECONDHANDCOLLECT_NAME);
		// Unlike RentCollectBll, a null response gives -1 here, so callers can separate a failed
		// request from an empty page.
		if (json != null) {
			total = parseJsonList(json, tempList,startindex);
		} else {
			total = -1;
		}
		return total;
	}

	/**
	 * Json解析
	 * 
	 * @return
	 */
	private int parseJsonList(String json, ArrayList<HotSecondHand> tempList,int startindex) {

		JSONObject jsonObjectroot;
		try {

			jsonObjectroot = new JSONObject(json).getJSONObject("root");

			String errorcode = jsonObjectroot.optString("errorcode");
			String msg = jsonObjectroot.optString("msg");
			int ret = Integer.parseInt(jsonObjectroot.optString("ret"));

			// Only ret 0 parses items; ret 5 returns 0 with nothing added, and other values fall
			// through to the final -1.
			if (ret == 0) {
				try {

					JSONObject jsonObjectdata;
					jsonObjectdata = jsonObjectroot.getJSONObject("data");

					 JSONArray tempArray;
					 JSONArray itemsArray;
					 
					 int total = Integer.parseInt(jsonObjectdata.optString("total"));

						tempArray=new JSONArray();
						 // When total equals startindex a single item object is wrapped into a
						 // one-element array; otherwise item must be an array, or getJSONArray
						 // throws and the method returns -1.
						 if (total==startindex) {
							 JSONObject object=jsonObjectdata.getJSONObject("item");
							 tempArray.put(object);
							itemsArray=tempArray;
						} else{
							itemsArray = jsonObjectdata.getJSONArray("item");
						}
						
					

					for (int i = 0; i < itemsArray.length(); i++) {
						JSONObject jsonObjectitem = itemsArray.getJSONObject(i);
						HotSecondHand hotSecondHand = new HotSecondHand();
						// An empty area leaves the field unset; a non-numeric area or price throws
						// inside the loop, entries already added remain in tempList, and the
						// method returns -1.
						if (!jsonObjectitem.optString("area").equals("")) {
							hotSecondHand.setArea(Float.valueOf(jsonObjectitem.optString("area")));
						}
						hotSecondHand.setCommendid(jsonObjectitem.optInt("commendid"));
						hotSecondHand.setCommunityname(jsonObjectitem.optString("communityname"));
						hotSecondHand.setDropqy(jsonObjectitem.optString("dropqy"));
						hotSecondHand.setFid(jsonObjectitem.optInt("fid"));
						hotSecondHand.setFloor(jsonObjectitem.optInt("floor"));
						hotSecondHand.setFloorcount(jsonObjectitem.optInt("floorcount"));
						hotSecondHand.setImgurl(jsonObjectitem.optString("imgurl"));
						hotSecondHand.setOrders(jsonObjectitem.optInt("orders"));
						hotSecondHand.setParlor(jsonObjectitem.optInt("parlor"));
						if (!jsonObjectitem.optString("price").equals("")) {
							hotSecondHand.setPrice(Float.valueOf(jsonObjectitem.optString("price")));
						}
						hotSecondHand.setRefreshtime(jsonObjectitem.optString("refreshtime"));
						hotSecondHand.setRoom(jsonObjectitem.optInt("room"));
						hotSecondHand.setRownumber(jsonObjectitem.optInt("rownumber"));
						hotSecondHand.setSaleid(jsonObjectitem.optInt("saleid"));
						hotSecondHand.setTitle(jsonObjectitem.optString("title"));
						System.out.println("hotSecondHand.toString()"+hotSecondHand.toString());
						tempList.add(hotSecondHand);
					}
					// total comes from data.total, not from the number of entries added on this
					// page.
					return total;
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (ret == 5) {
				// ret 5 is reported as 0, the same value a successful reply with total 0 would
				// return.
				return 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached after a caught exception or when ret is neither 0 nor 5.
		return -1;
	}

	
	/**
	 * 请求网络
	 */
	public int deleteHouseSec(int houseId,int type){
		// The delete reply is reduced to 99 on success and 100 on a null response or any other
		// outcome.
		Map<String, Object> parasMap = new LinkedHashMap<String, Object>();
		parasMap.put("fid",houseId);
		parasMap.put("typeno",type);
		String json=HttpURLConnectionUtil.Connection(app, parasMap, "http://api.house-portal.example/api/esf/fav/delete",null);
		int result = 100;
		if (json != null) {
			result = parseJson4Result(json);
		} 
		return result;
	}

	/**
	 * Returns 99 only when root.ret is 0; malformed JSON or a missing ret is printed and gives
	 * 100.
	 */
	private int parseJson4Result(String json) {
		int errorCode =100;
		JSONObject jsonObjectroot = null;
		try {
			jsonObjectroot = new JSONObject(json).getJSONObject("root");
			int ret = jsonObjectroot.getInt("ret");
			if (ret == 0) {
				errorCode = 99;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return errorCode;
	}

}
