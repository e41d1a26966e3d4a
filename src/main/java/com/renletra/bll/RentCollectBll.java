/*
 * Fetches one page of the user's rent favourites and deletes a favourite, both over HTTP through
 * HttpURLConnectionUtil.Connection. getRentCollectList builds the paging parameters, and
 * parseJsonList turns the reply's root.data.item entries into HotSecondHand objects. Those objects
 * are appended to the list the caller passes in, and the count from data.total is returned.
 * deleteHouseRent posts a delete, and parseJson4Result reduces the reply to 99 when root.ret is 0
 * and 100 otherwise. The class holds no state besides the app context from BaseBll.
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
 * 租房收藏列表
 */
public class RentCollectBll extends BaseBll{
	/**
	 * Passed as the last argument of every list request; SecondHandCollectBll uses the same name
	 * and URL, so typeno is what separates the two favourite lists.
	 */
	private static final String SECONDHANDCOLLECT_NAME = "list";
	private static final String METHOD_SECONDHANDCOLLECT_LIST = "http://api.house-portal.example/api/esf/fav/list";

	public RentCollectBll(Context context) {
		super(context);
	}
	/**
	 * 请求网络
	 */
	public int getRentCollectList(ArrayList<HotSecondHand> tempList,int pageSize,int startindex){
		int total=0;
		Map<String, Object> parasMap = new LinkedHashMap<String, Object>();
		// typeno 1 here versus 0 in SecondHandCollectBll is the only parameter difference between
		// the two list requests; the LinkedHashMap keeps the keys in this insertion order when
		// iterated.
		parasMap.put("typeno",1);
		parasMap.put("startindex", startindex);
		parasMap.put("pageSite", pageSize);
		String json=HttpURLConnectionUtil.Connection(app, parasMap, METHOD_SECONDHANDCOLLECT_LIST,SECONDHANDCOLLECT_NAME);
		// A null response yields 0, the same value as a reply whose total is 0, and nothing is
		// added to tempList.
		if (json!= null) {
			total=parseJsonList(json,tempList,startindex);
			
		} else {
			total=0;
		}
		return total;
	}
	/**
	 * Json解析
	 * @param tempList 
	 * @return 
	 */
	private int parseJsonList(String json, ArrayList<HotSecondHand> tempList,int startindex) {
		// total stays 0 unless data.total is parsed, and once parsed it is returned even if
		// building the items fails later.
		int total=0;
		JSONObject jsonObjectroot;
		JSONObject jsonObjectdata;
		 JSONArray itemsArray;
		 JSONArray tempArray;
		try {
			//解析root
			jsonObjectroot = new JSONObject(json).getJSONObject("root");

			String errorcode=jsonObjectroot.optString("errorcode");
			String msg=jsonObjectroot.optString("msg");
			// ret is parsed but never compared; a missing or non-numeric ret makes parseInt throw,
			// and the outer catch returns 0 with nothing added.
			Integer	ret = Integer.parseInt(jsonObjectroot.optString("ret"));
				try {
					jsonObjectdata = jsonObjectroot.getJSONObject("data");
					
					 total=Integer.parseInt(jsonObjectdata.optString("total"));
					
					tempArray=new JSONArray();
					 // When total equals startindex the code reads item as a single object and
					 // wraps it in a one-element array, so the loop below handles both shapes;
					 // e.g. total 11 with startindex 11 reads one object, while total 30 with
					 // startindex 10 reads an array.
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
						// An empty area leaves the field unset; a non-numeric area makes
						// Float.valueOf throw, the inner catch ends the loop, and items already
						// added stay in tempList while total keeps its parsed value.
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
				} catch (Exception e) {
				}
		} catch (Exception e) {
		}
		return total;
	}
	
	

	/**
	 * 请求网络
	 */
	public int deleteHouseRent(int houseId,int type){
		// fid and typeno pick the favourite to remove; the reply is reduced to 99 for success or
		// 100 for a null response or any other outcome.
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
	 * Returns 99 only when root.ret is 0; any other ret, a missing root, or malformed JSON leaves
	 * the default 100.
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
