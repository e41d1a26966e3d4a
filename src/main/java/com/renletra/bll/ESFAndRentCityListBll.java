/*
 * Loads the region and road pick lists used to filter second-hand and rental listings. Each public
 * method sends one id to its endpoint, and its parser turns root.data.item into SelectItem entries
 * named by areaname. Every parsed list starts with a catch-all entry whose value is "0" ("不限" for
 * regions, "全区" for roads), so a list can be shown even after a parse error. A null reply gives
 * null, while a bad or partial reply gives the catch-all entry plus whatever was parsed before the
 * error.
 */
package com.renletra.bll;

import android.content.Context;

import com.renletra.model.SelectItem;
import com.renletra.util.HttpURLConnectionUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 二手房&出租房获取地区列表
 * 
 */
public class ESFAndRentCityListBll extends BaseBll {

	/** 二手房&出租房地区获取 */
    private static final String METHOD_ESFANDRENT_REGION_LIST = "http://api.housing-service.example/api/esf/options/areabywebid";
    private static final String ESFANDRENT_REGION_LIST_NAME = "areabywebid";
    
    /** 二手房&出租房地区获道路列表 */
    private static final String METHOD_ESFANDRENT_ROAD_LIST = "http://api.housing-service.example/api/esf/options/areabypareaid";
    private static final String ESFANDRENT_ROAD_LIST_NAME = "areabypareaid";
    

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
    public ESFAndRentCityListBll(Context context) {
        super(context);
    }
    

    /**
     * 获取二手房&出租房地区列表
     * @param CityId 城市ID
     * @return 地区列表，请求失败返回 null
     */
    public ArrayList<SelectItem> getRegionByCityList(int CityId) {
        String json = null;
        
        Map<String, Object> param=new LinkedHashMap<String, Object>();
        // The city id is sent under the key "webid".
        param.put("webid", CityId);
        
      json = HttpURLConnectionUtil.Connection(app, param, METHOD_ESFANDRENT_REGION_LIST, ESFANDRENT_REGION_LIST_NAME);

        // Null means the request itself failed; any reply that arrives yields a list holding at
        // least the "不限" entry.
        return json != null ? parseJsonRegion(json) : null;
    }
    /**
     * 解析获取的地区列表数据
     */
    private ArrayList<SelectItem> parseJsonRegion(String json) {
        ArrayList<SelectItem> regionList = new ArrayList<SelectItem>();
        
        // Added before parsing so it sits at index 0 in every list returned, including the early
        // returns from the catch blocks.
        SelectItem item=new SelectItem();
        item.setName("不限");
        item.setValue("0");
        regionList.add(item);
        
        JSONObject jsonObject = null;
        JSONObject jsonObject1=null;
        Integer ret = null;
        int total_number;
        
        try {
            jsonObject = new JSONObject(json);
           
            jsonObject1=jsonObject.getJSONObject("root");

            String errorcode = jsonObject1.optString("errorcode");
            String msg = jsonObject1.optString("msg");
            // optString gives "" for a missing ret, and parseInt then throws, so a reply without
            // root or ret returns only the catch-all entry. The ret value itself decides nothing
            // here.
            ret = Integer.parseInt(jsonObject1.optString("ret"));
        } catch (Exception e) {
            return regionList;
        }

        JSONObject jsonObject2;
        try {
            jsonObject2 = jsonObject1.getJSONObject("data");
            // total picks the shape of item: one region arrives as a single object, more as an
            // array, and both are normalised into one JSONArray. Example: total "1" with item
            // {"areaid":"12",...} becomes a one-element array.
            total_number = Integer.parseInt(jsonObject2.optString("total"));
            JSONArray regionObjList = new JSONArray();
            
            if (total_number == 1) {
            	JSONObject object = jsonObject2.getJSONObject("item");
                regionObjList.put(object);
            } else {
            	regionObjList = jsonObject2.getJSONArray("item");
            }

            // If an element fails mid-loop, the entries already added stay in the list that the
            // catch returns.
            for(int i = 0; i < regionObjList.length(); i++) {
                JSONObject regionObject = regionObjList.getJSONObject(i);
                SelectItem selectItem = new SelectItem();
                selectItem.setName(regionObject.optString("areaname"));
                selectItem.setValue(regionObject.optString("areaid"));

                regionList.add(selectItem);
            }
        } catch (Exception e) {
            return regionList;
        }

        return regionList;
    }
    
    
    /**
     * 根据传递地区 ID值，获取二手房&出租房道路列表
     * @param RoadId 上级地区ID
     * @return 道路列表，请求失败返回 null
     */
    public ArrayList<SelectItem> getRoadByRegionList(String RoadId) {
        String json = null;
        
        Map<String, Object> param=new LinkedHashMap<String, Object>();
        // Roads are requested by their parent region id under the key "pareaid".
        param.put("pareaid", RoadId);
        
      json = HttpURLConnectionUtil.Connection(app, param, METHOD_ESFANDRENT_ROAD_LIST, ESFANDRENT_ROAD_LIST_NAME);

        // Null means the request failed; otherwise the list holds at least the "全区" entry.
        return json != null ? parseJsonRoad(json) : null;
    }
    /**
     * 解析获取的道路列表数据
     */
    private ArrayList<SelectItem> parseJsonRoad(String json) {
        ArrayList<SelectItem> roadList = new ArrayList<SelectItem>();
        
        SelectItem item1=new SelectItem();
        // Catch-all road entry, added before parsing so it is first in every list returned.
        item1.setName("全区");
        item1.setValue("0");
        roadList.add(item1);
        
        JSONObject jsonObject = null;
        JSONObject jsonObject1=null;
        Integer ret = null;
        int total_number;
        
        try {
            jsonObject = new JSONObject(json);
            jsonObject1=jsonObject.getJSONObject("root");

            String errorcode = jsonObject1.optString("errorcode");
            String msg = jsonObject1.optString("msg");
            ret = Integer.parseInt(jsonObject1.optString("ret"));
        } catch (Exception e) {
            return roadList;
        }

        JSONObject jsonObject2;
        try {
            jsonObject2 = jsonObject1.getJSONObject("data");
            // Same single-object or array handling as the region parser: total 1 wraps the one
            // item in an array.
            total_number = Integer.parseInt(jsonObject2.optString("total"));
            JSONArray roadObjList = new JSONArray();
            
            if (total_number == 1) {
            	JSONObject jsonObject3 = jsonObject2.getJSONObject("item");
                roadObjList.put(jsonObject3);
            } else {
            	roadObjList = jsonObject2.getJSONArray("item");
            }

            for(int i = 0; i < roadObjList.length(); i++) {
                JSONObject regionObject = roadObjList.getJSONObject(i);
                SelectItem selectItem = new SelectItem();
                selectItem.setName(regionObject.optString("areaname"));
                // Road ids are read from "Areaid" with a capital A, unlike "areaid" in
                // parseJsonRegion; optString gives "" if the key is absent.
                selectItem.setValue(regionObject.optString("Areaid"));

                roadList.add(selectItem);
            }
        } catch (Exception e) {
            return roadList;
        }

        return roadList;
    }
}
