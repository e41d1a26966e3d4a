/*
 * Loads a page of popular rental listings for the city saved in shared preferences and appends
 * them to a list the caller supplies. getHotRentHouseList posts the city id, start index and page
 * size; parseJsonList2hotSecondHand turns each item into a HotSecondHand. One int carries both
 * count and status: the server total on success, 0 when ret is 5, and 100 when there is no reply
 * or any exception occurs.
 */
package com.renletra.bll;

import android.content.Context;

import com.renletra.model.HotSecondHand;
import com.renletra.util.AppInfo;
import com.renletra.util.HttpURLConnectionUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HotRentHouseBll extends BaseBll {

	public HotRentHouseBll(Context context) {
		super(context);
	}
	
	/**
	 * 接口地址
	 * 
	 */
	private static final String METHOD_QUALITYNEWHOUSE_LIST="http://api.estate.example/api/esf/rent/hothouse";//热门房源
	private static final String QUALITYNEWHOUSELIST_NAME="hothouse";
	
	/**
	 * 获取热门出租房源接口
	 * 参数：webid：城市在系统中的编号 startindex：起始位置 pagesize：每页数量
	 * 
	 * @param tempList
	 * @param pagesize
	 * @param startindex
	 * @return total
	 */
	public int getHotRentHouseList(ArrayList<HotSecondHand> tempList,int pagesize,int startindex){
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		// Falls back to city id "1" when no cityId has been saved yet.
		String cityid=AppInfo.getSettingFromSharedPreferences(app, "cityId","1");//注意，这里是写的本地缓存中的id
		map.put("webid", cityid);
		map.put("startindex", startindex);
		map.put("pageSite", pagesize);
		String result = HttpURLConnectionUtil.Connection(app,map,METHOD_QUALITYNEWHOUSE_LIST,QUALITYNEWHOUSELIST_NAME);
		if (result != null) {
			return parseJsonList2hotSecondHand(result,tempList,startindex);
		}
		// No reply returns 100, the same value a parse failure returns.
		return 100;
	}
	
	private int parseJsonList2hotSecondHand(String json,ArrayList<HotSecondHand> tempList,int startindex){
		int ret=0;
		try {
			JSONObject jobject = new JSONObject(json);
			JSONObject jsonObj = jobject.getJSONObject("root");
			// 返回码
			String ercode = jsonObj.optString("errorcode");
			String err = jsonObj.optString("msg");
			String result = jsonObj.optString("ret");
			if(Integer.parseInt(result)==5){
				return 0;
			}else{
				JSONObject jsonObj2 = jsonObj.getJSONObject("data");
				// totle 类型
				String total=jsonObj2.optString("total");
				int totle=Integer.parseInt(total);
				JSONArray array = new JSONArray();
				JSONObject jsonObj3 = new JSONObject();
				// When total equals startindex, item is read as a single object and wrapped into
				// the array. For example, startindex 21 with total 21 reads one object. In every
				// other case, item must be an array.
				if (totle == startindex) {
					// 类型item
					jsonObj3 = jsonObj2.getJSONObject("item");
					
					array.put(jsonObj3);
				} else {
					array=jsonObj2.getJSONArray("item");
				}
				for (int i = 0; i < array.length(); i++) {
					jsonObj3 = array.getJSONObject(i);
					HotSecondHand hotSecondHand = new HotSecondHand();
					// Empty area or price strings are skipped, because Float.valueOf("") would
					// throw and turn the whole result into 100.
					if(!jsonObj3.optString("area").equals(""))
					hotSecondHand.setArea(Float.valueOf(jsonObj3.optString("area")));
					hotSecondHand.setCommendid(jsonObj3.optInt("commendid"));
					hotSecondHand.setCommunityname(jsonObj3.optString("communityname"));
					hotSecondHand.setDropqy(jsonObj3.optString("dropqy"));
					hotSecondHand.setFloor(jsonObj3.optInt("floor"));
					hotSecondHand.setFloorcount(jsonObj3.optInt("floorcount"));
					hotSecondHand.setImgurl(jsonObj3.optString("imgurl"));
					hotSecondHand.setOrders(jsonObj3.optInt("orders"));
					hotSecondHand.setParlor(jsonObj3.optInt("parlor"));
					if(!jsonObj3.optString("price").equals(""))
					hotSecondHand.setPrice(Float.valueOf(jsonObj3.optString("price")));
					hotSecondHand.setRefreshtime(jsonObj3.optString("refreshtime"));
					hotSecondHand.setRoom(jsonObj3.optInt("room"));
					hotSecondHand.setRownumber(jsonObj3.optInt("rownumber"));
					hotSecondHand.setSaleid(jsonObj3.optInt("saleid"));
					hotSecondHand.setTitle(jsonObj3.optString("title"));
					System.out.println("hotSecondHand.toString()"+ hotSecondHand.toString());
					tempList.add(hotSecondHand);
				}
				
				// Returns the server total, not the number of items added. Items appended before
				// an exception stay in tempList even though 100 is then returned.
				ret=totle;
			}

		} catch (Exception e) {
			// Any exception, including a non-numeric ret or total or a missing data object, gives
			// 100.
			ret=100;
		}
		return ret;
	}

}
