/*
 * Requests one page of new-house projects open for purchase entrustment and appends them to the
 * caller's list as EntrustHouse entries. Filters cover position, distance, name, property type,
 * area, price, site and order. getEntrustHouseList builds the query, and parseJsonList reads
 * root.ret and root.data. The return is the server total on ret 0, 0 on ret 5, and -1 for anything
 * else, including a null reply or bad JSON.
 */
package com.renletra.bll;

import android.content.Context;

import com.renletra.model.EntrustHouse;
import com.renletra.util.HttpURLConnectionUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 说明：楼盘委托购房列表请求业务类
 */
public class EntrustHouseBll extends BaseBll {

	/** 委托购房楼盘列表请求方法 */
    private static final String METHOD_ENTRUST_LIST="http://api.housing-service.example/api/newhouse/entrust/getpurchasenewhouse";
    private static final String NEWHOUSELIST_LIST_NAME = "getpurchasenewhouse";
    
    
	/**
	 * 构造函数
	 * 
	 * @param context
	 */
    public EntrustHouseBll(Context context) {
        super(context);
    }
   
    /**
     * 获取委托购房楼盘列表数据
     * @param tempList 楼盘列表
     * @return 总条数，0 为空，失败返回 -1
     */
    public int getEntrustHouseList(ArrayList<EntrustHouse> tempList, int pageSize, int startIndex,
    		double rad_lat,double rad_lon,int distance,String HouseName,String PropertyType,String AreaCode,String HousePrice,String WebsiteID,String orderType) {
        String json = null;
        Map<String, Object> param=new LinkedHashMap<String, Object>();
        param.put("startindex", startIndex);
        // The page size is sent under the key "pageSite"; the start offset is sent as
        // "startindex".
        param.put("pageSite", pageSize);
       
        param.put("rad_lat", rad_lat);
        param.put("rad_lon", rad_lon);
        param.put("distance", distance);
        param.put("HouseName", HouseName);
        param.put("PropertyType", PropertyType);
        param.put("AreaCode", AreaCode);
        param.put("HousePrice", HousePrice);
        param.put("WebsiteID", WebsiteID);
        param.put("orderType", orderType);
      json = HttpURLConnectionUtil.Connection(app, param, METHOD_ENTRUST_LIST, NEWHOUSELIST_LIST_NAME);
        // startIndex is passed on to the parser as well, where it decides whether item is read as
        // one object.
        return json != null ? parseJsonList(json,tempList,startIndex) : -1;
    }

    /**
     * 解析EntrustHouse委托购房数据
     */
    private int parseJsonList(String json,ArrayList<EntrustHouse> tempList, int startIndex) {
        JSONObject jsonObject = null;
        JSONObject jsonObject1=null;
        Integer ret = null;
        int total_number;
        
        try {
            jsonObject = new JSONObject(json);
           
            jsonObject1=jsonObject.getJSONObject("root");

            String errorcode = jsonObject1.optString("errorcode");
            String msg = jsonObject1.optString("msg");
            // A missing root or a non-numeric ret returns -1 before anything is added.
            ret = Integer.parseInt(jsonObject1.optString("ret"));
        } catch (Exception e) {
            return -1;
        }

        // ret=0 为获取成功
        try {
        	if(ret==0){
        		JSONObject jsonObject2=jsonObject1.getJSONObject("data");
            total_number = Integer.parseInt(jsonObject2.optString("total"));
            JSONArray jSONArray1 = new JSONArray();

            // item is read as one object only when total equals startIndex, and otherwise as an
            // array. Example: total 1 with startIndex 1 reads one object, while total 1 with
            // startIndex 0 calls getJSONArray on it, which throws and returns -1.
            if (total_number == startIndex) {

            	JSONObject jSONObject10 = jsonObject2.getJSONObject("item");

                jSONArray1.put(jSONObject10);

            } else {

                jSONArray1 = jsonObject2.getJSONArray("item");

            }

            for (int i = 0; i < jSONArray1.length(); i++) {

            	JSONObject jsonOForhotSecondHand = jSONArray1.getJSONObject(i);

            	// Every field uses an opt getter, so a missing key gives "" or 0 rather than an
            	// error.
            	EntrustHouse entrustHouse = new EntrustHouse();

            	//bigimgpath(newhouse03)
            	entrustHouse.setBigimgpath(getImagePath(jsonOForhotSecondHand.optString("newhouse03")));
            	//Ctitle
            	entrustHouse.setCtitle(jsonOForhotSecondHand.optString("Ctitle"));
            	//areainfo(AreaName)
            	entrustHouse.setAreainfo(jsonOForhotSecondHand.optString("AreaName"));
            	//newhouse01
            	entrustHouse.setNewhouse01(jsonOForhotSecondHand.optInt("NewHouse01"));
            	//newhouse02
            	entrustHouse.setNewhouse02(jsonOForhotSecondHand.optString("NewHouse02"));
            	//rownumber
            	entrustHouse.setRownumber(jsonOForhotSecondHand.optInt("rownumber"));
            	//price(priceinfo)
            	entrustHouse.setPrice(jsonOForhotSecondHand.optString("priceinfo"));
            	entrustHouse.setShareurl(jsonOForhotSecondHand.optString("shareurl"));
            	entrustHouse.setSort(jsonOForhotSecondHand.optString("sort"));
            	entrustHouse.setWebsiteID(jsonOForhotSecondHand.optString("WebsiteID"));
            	entrustHouse.setYh(jsonOForhotSecondHand.optString("yh"));
            	//distance
            	entrustHouse.setDistance(jsonOForhotSecondHand.optString("distance"));
            	// Writes each parsed entry to standard output.
            	System.out.println("entrustHouse.toString()—》:"+entrustHouse.toString());
            	// Entries are appended as they parse, so an error later in the loop leaves the
            	// earlier ones in tempList while -1 is returned.
            	tempList.add(entrustHouse);

            }
            // The server's total is returned, not the number of entries added on this page.
            return total_number;
        	}else if(ret==5){ 
        		//表示为空
        		
        	return 0;
        	}
        } catch (Exception e) {
        	
        }
        return -1;
    }
}
