/*
 * Fetches one page of hot second-hand sale listings for the city saved in shared preferences and
 * turns the JSON reply into HotSecondHand objects. getHotSecondHandHouseList builds the request
 * and passes the raw reply to parseJsonList2hotSecondHand. The parser appends the parsed items to
 * the caller's list and returns the record total. The returned int carries the outcome: 0 when the
 * reply's ret is 5, the total on success, and 100 when no reply arrives or anything in parsing
 * throws.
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

/**
 *	热点二手房列表
 */
public class HotSecondHandBll extends BaseBll
{
    /**
     * Endpoint and call name given as a pair to HttpURLConnectionUtil.Connection for the listing
     * request.
     */
    private static final String METHOD_QUALITYNEWHOUSE_LIST = "http://api.house-portal.example/api/esf/sale/hothouse";
    private static final String QUALITYNEWHOUSELIST_NAME = "hothouse";
	public HotSecondHandBll(Context context) {
		super(context);
	}
	
	 /**
	  * webid falls back to "1" when no cityId is saved, and the page size goes out under the key
	  * pageSite. tempList is only appended to and never cleared here, so emptying it between pages
	  * is up to the caller.
	  */
	 public int getHotSecondHandHouseList(ArrayList<HotSecondHand> tempList, int pageSize,
	            int startindex)
	    {
		   String res=null;
	       Map<String, Object> params = new LinkedHashMap<String, Object>();
	       params.put("webid", AppInfo.getSettingFromSharedPreferences(app, "cityId", "1"));
	       params.put("startindex",startindex);
	       params.put("pageSite",pageSize);
	      	   res = HttpURLConnectionUtil.Connection(app, params, METHOD_QUALITYNEWHOUSE_LIST,
	      			   QUALITYNEWHOUSELIST_NAME);
	       // A null reply is reported as 100, the same code the parser returns when it throws.
	       if (res != null)
	       {
	           return parseJsonList2hotSecondHand(res, tempList, startindex);
	       }
	       return 100;
	    }

	    private int parseJsonList2hotSecondHand(String result, ArrayList<HotSecondHand> tempList,
	            int startindex)
	    {
	        try
	        {
	            JSONObject jsonobject = new JSONObject(result);
	            
	            JSONObject jsonObject5 = jsonobject.getJSONObject("root");
	            
	            String errorcode = jsonObject5.optString("errorcode");
	            String msg = jsonObject5.optString("msg");
	            
	            // ret arrives as a string; if it is missing, optString gives "" and parseInt
	            // throws, which the catch below turns into 100.
	            int ret = Integer.parseInt(jsonObject5.optString("ret"));
	            
	            if (ret == 5)
	            {
	                return 0; // 没有记录
	            }
	            else
	            {
	                
	                JSONObject jsonObject6 = jsonObject5.getJSONObject("data");
	                int total = Integer.parseInt(jsonObject6.optString("total"));
	                JSONArray jsonarr = new JSONArray();
	                // item is read as one object when total equals startindex and as an array
	                // otherwise. For example, total 21 with startindex 21 takes the object path,
	                // while total 30 with startindex 21 takes the array path. If the reply's
	                // actual shape differs from this rule, the get call throws and the method
	                // returns 100.
	                if (total == startindex)
	                {
	                    JSONObject jsonObject = jsonObject6.getJSONObject("item");
	                    jsonarr.put(jsonObject);
	                }
	                else
	                {
	                	
	                    jsonarr = jsonObject6.getJSONArray("item");
	                }
	                
	                for (int i = 0; i < jsonarr.length(); i++)
	                {
	                    JSONObject jsonObject = jsonarr.getJSONObject(i);
	                    
	                    HotSecondHand hotSecondHand = new HotSecondHand();
	                    // area and price are set only when non-empty, so Float.valueOf never sees
	                    // an empty string and absent values leave the model's defaults.
	                    if (!jsonObject.optString("area").equals(""))
	                    {
	                        hotSecondHand.setArea(Float.valueOf(jsonObject.optString("area")));
	                    }
	                    
	                    hotSecondHand.setCommendid(jsonObject.optInt("commendid"));
	                    hotSecondHand.setCommunityname(jsonObject.optString("communityname"));
	                    hotSecondHand.setDropqy(jsonObject.optString("dropqy"));
	                    hotSecondHand.setFloor(jsonObject.optInt("floor"));
	                    hotSecondHand.setFloorcount(jsonObject.optInt("floorcount"));
	                    hotSecondHand.setImgurl(jsonObject.optString("imgurl"));
	                    hotSecondHand.setOrders(jsonObject.optInt("orders"));
	                    hotSecondHand.setParlor(jsonObject.optInt("parlor"));
	                    if (!jsonObject.optString("price").equals(""))
	                    {
	                        hotSecondHand.setPrice(Float.valueOf(jsonObject.optString("price")));
	                    }
	                    hotSecondHand.setRefreshtime(jsonObject.optString("refreshtime"));
	                    hotSecondHand.setRoom(jsonObject.optInt("room"));
	                    hotSecondHand.setRownumber(jsonObject.optInt("rownumber"));
	                    hotSecondHand.setSaleid(jsonObject.optInt("saleid"));
	                    hotSecondHand.setFid(jsonObject.optInt("fid"));
	                    hotSecondHand.setTitle(jsonObject.optString("title"));
	                    System.out.println("hotSecondHand.toString()"+hotSecondHand.toString());
	                    tempList.add(hotSecondHand);
	                }
	                // The total from the reply is returned, not the number of items appended to
	                // tempList.
	                return total;
	            }
	        }
	        catch (Exception e)
	        {
	            return 100;
	        }
	    }
}
