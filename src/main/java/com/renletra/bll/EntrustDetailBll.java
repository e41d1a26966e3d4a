/*
 * Fetches the detail page of one new-house project for purchase entrustment and builds an
 * EntrustHouseDetail from it. getEntrustDetail sends the project id, and parseJson reads
 * root.data.Item in three stages: the main fields, the KF customer-service block and the
 * model_imgs floor plans. Only a failure in the first stage makes the result null. The later two
 * stages swallow their own errors and leave their fields unset, so a detail can come back without
 * KF data or floor plans.
 */
package com.renletra.bll;

import android.content.Context;

import com.renletra.model.EntrustHouseDetail;
import com.renletra.model.Item;
import com.renletra.util.HttpURLConnectionUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 说明：楼盘委托购房详情列表请求业务类
 */
public class EntrustDetailBll extends BaseBll {

	/** 委托购房楼盘详情请求方法 */
    private static final String METHOD_ENTRUSTDETAIL_LIST="http://api.housing-service.example/api/newhouse/entrust/ShowPurchaseNewhouse";
    /**
     * Passed with the URL as the last argument of HttpURLConnectionUtil.Connection.
     */
    private static final String HOTSECONDHANDDETAIL_NAME = "ShowPurchaseNewhouse";
    
    
	/**
	 * 构造函数
	 * 
	 * @param context
	 */
    public EntrustDetailBll(Context context) {
        super(context);
    }
   
    /**
     * 获取委托购房楼盘详情数据
     * @param saleid 楼盘ID
     * @return 楼盘详情，请求失败返回 null
     */
    public EntrustHouseDetail getEntrustDetail(int saleid) {
        String json = null;
        Map<String, Object> param=new LinkedHashMap<String, Object>();
        // The project id is sent under the key "newhouse01".
        param.put("newhouse01", saleid);

      json = HttpURLConnectionUtil.Connection(app, param, METHOD_ENTRUSTDETAIL_LIST, HOTSECONDHANDDETAIL_NAME);

        // A null reply gives null, the same result as a failure in the main parse block.
        return json != null ? parseJson(json) : null;
    }

    /**
     * 解析EntrustHouseDetail楼盘详情数据
     */
    private EntrustHouseDetail parseJson(String json) {
    	// Null is returned when the main block fails to parse. Fields that weren't parsed
    	// stay at their defaults.
    	EntrustHouseDetail entrustHouseDetail=new EntrustHouseDetail();
    	
        JSONObject jsonObject = null;
        JSONObject jsonObject1=null;
        JSONObject jSONObject10 = null;
        Integer ret = null;
        int total_number;
        
        try {
            jsonObject = new JSONObject(json);
           
            jsonObject1=jsonObject.getJSONObject("root");

            String errorcode = jsonObject1.optString("errorcode");
            String msg = jsonObject1.optString("msg");
            // ret and total decide nothing here, but a missing or non-numeric value throws in
            // parseInt and the method returns null.
            ret = Integer.parseInt(jsonObject1.optString("ret"));

            JSONObject jsonObject2=jsonObject1.getJSONObject("data");
            total_number = Integer.parseInt(jsonObject2.optString("total"));
            // The detail object sits under "Item" with a capital I. The fields below all use opt
            // getters, so absent keys give "" or 0 instead of failing.
            jSONObject10 = jsonObject2.getJSONObject("Item");
            //DYNAMIC
            entrustHouseDetail.setDYNAMIC(jSONObject10.optString("DYNAMIC"));
            //huCount
            entrustHouseDetail.setHuCount(jSONObject10.optInt("huCount"));
            //NewHouse01
            entrustHouseDetail.setNewHouse01(jSONObject10.optInt("NewHouse01"));
            //NewHouse02
            entrustHouseDetail.setNewHouse02(jSONObject10.optString("NewHouse02"));
            //NewHouse04
            entrustHouseDetail.setNewHouse04(jSONObject10.optString("NewHouse04"));
            //NewHouse31
            entrustHouseDetail.setNewHouse31(jSONObject10.optString("NewHouse31"));
          //priceinfo
            entrustHouseDetail.setPriceinfo(jSONObject10.optString("priceinfo"));
          //pricerate
            entrustHouseDetail.setPricerate(jSONObject10.optString("pricerate"));
//            shareurl
            entrustHouseDetail.setShareurl(jSONObject10.optString("shareurl"));
//            sjCount
            entrustHouseDetail.setSjCount(jSONObject10.optInt("sjCount"));
//            Tj_AVGPrice
            entrustHouseDetail.setTj_AVGPrice(jSONObject10.optString("Tj_AVGPrice"));
//            Tj_UserCount
            entrustHouseDetail.setTj_UserCount(jSONObject10.optString("Tj_UserCount"));
//            xgCount
            entrustHouseDetail.setXgCount(jSONObject10.optInt("xgCount"));
//            ybCount
            entrustHouseDetail.setYbCount(jSONObject10.optInt("ybCount"));
//            yh
            entrustHouseDetail.setYh(jSONObject10.optString("yh"));
        } catch (Exception e) {
            return null;
        }
            /**
             * 客服信息kefuinformation
             */
            JSONObject jsonOForKF = null;
            
            try{
            	// A separate try block, so a missing KF block does not discard the main fields
            	// already set.
            	jsonOForKF= jSONObject10.getJSONObject("KF");
            	String kf[] ={
            			jsonOForKF.optString("editTime"),
            			jsonOForKF.optString("num"),
            			jsonOForKF.optString("sNote"),
            			jsonOForKF.optString("sTitle")
            	};
            	// The array holds editTime, num, sNote and sTitle in that order, at indices 0 to
            	// 3; absent keys give "".
            	entrustHouseDetail.setKFlist(kf);
               
            }catch (Exception e) {
			}
            /**
             * 户型
             */
            try{
            	// A missing model_imgs, or any element that isn't an object, abandons the whole
            	// floor-plan stage, so itemlist is either fully built or not set at all.
            	JSONObject jsonOForModelImgs= jSONObject10.getJSONObject("model_imgs");
            	JSONArray jJsonObjectsForItem = new JSONArray();
            	// "Item" is an array, or a single object when there is one floor plan.
            	if(jsonOForModelImgs.optJSONArray("Item")!=null){
            		jJsonObjectsForItem = jsonOForModelImgs.getJSONArray("Item");
            	}else{
            		jJsonObjectsForItem.put(jsonOForModelImgs.getJSONObject("Item"));
            	}
            	ArrayList<Item> imgurlList=new ArrayList<Item>();
            	for(int y=0;y<jJsonObjectsForItem.length();y++){
            		JSONObject All_jObject=jJsonObjectsForItem.getJSONObject(y);
            		// ModelImg is passed through getImagePath from the base class; the other
            		// fields are copied as strings.
            		Item item=new Item();
            		//Area
            		item.setArea(All_jObject.optString("Area"));
            		//MainforceURL
            		item.setMainforceURL(All_jObject.optString("MainforceURL"));
            		//Model
            		item.setModel(All_jObject.optString("Model"));
            		//ModelDate
            		item.setModelDate(All_jObject.optString("ModelDate"));
            		//ModelImg
            		item.setModelImg(getImagePath(All_jObject.optString("ModelImg")));
            		//ModelName
            		item.setModelName(All_jObject.optString("ModelName"));
            		imgurlList.add(item);
            	}
            	// Writes the floor-plan count to standard output.
            	System.out.println("imgurlList.size()---->:"+imgurlList.size());
            	entrustHouseDetail.setItemlist(imgurlList);
            }catch (Exception e) {
			}
        // Reached even when the KF or floor-plan stage failed, so those fields may keep their
        // defaults.
        return entrustHouseDetail;
    }
}
