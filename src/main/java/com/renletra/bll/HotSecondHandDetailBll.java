/*
 * Loads the full detail of one second-hand sale listing by its saleid and maps the JSON reply into
 * a HotSecondHandDetail, including its area list and image list. getHotSecondHandDetail sends the
 * request and passes the raw reply to parseJson. A null reply, a ret of 4, or an exception in the
 * main parse all give null. Parsing is layered in three tries: the outer one guards the root
 * envelope, the inner one the item fields and area list, and a third only the images. A bad image
 * block therefore still lets the detail be returned, just without images.
 */
package com.renletra.bll;

import android.content.Context;

import com.renletra.model.AreaHouse;
import com.renletra.model.HotSecondHandDetail;
import com.renletra.model.Image;
import com.renletra.util.HttpURLConnectionUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 热点二手房详细页面
 * 
 */
public class HotSecondHandDetailBll extends BaseBll
{
     /**
      * Endpoint and call name passed as a pair to HttpURLConnectionUtil.Connection.
      */
     private static final String METHOD_HOTSECONDHANDDETAIL_LIST = "http://api.house-portal.example/api/esf/sale/detail";
     private static final String HOTSECONDHANDDETAIL_NAME = "detail";
	public HotSecondHandDetailBll(Context context) {
		super(context);
	}
	
	/**
	 * Only saleid is sent, and null covers both a missing reply and a reply that parseJson
	 * rejects.
	 */
	public HotSecondHandDetail getHotSecondHandDetail(int saleid)
	{
		String res=null;
	    Map<String, Object> params = new LinkedHashMap<String, Object>();
	    params.put("saleid", saleid);
	    res = HttpURLConnectionUtil.Connection(app, params, METHOD_HOTSECONDHANDDETAIL_LIST,
	    		HOTSECONDHANDDETAIL_NAME);
	    if (res != null)
	    {
	        return parseJson(res);
	    }
	    
	    return null;
	}
	
	private HotSecondHandDetail parseJson(String result)
    {
    	// The model is created before parsing so the setters below fill it in place; it is
    	// returned only if the steps before the image block all succeed.
    	HotSecondHandDetail hotSecondHandDetail = new HotSecondHandDetail();
        try
        {
            JSONObject jsonObject = new JSONObject(result);
            JSONObject jsonObject5 = jsonObject.getJSONObject("root");
            String errorcode = jsonObject5.optString("errorcode");
            String msg = jsonObject5.optString("msg");
            
            
            // ret is read as a string and parsed; a missing or non-numeric ret throws into the
            // outer catch and returns null.
            int ret = Integer.parseInt(jsonObject5.optString("ret"));
         
            // Only ret 4 is treated as no listing; any other value goes on to read data, and the
            // inner catch returns null if data is absent.
            if (ret == 4)
            {
                return null;
            }
            else
            {
                try
                {
                    JSONObject jsonObject6 = jsonObject5.getJSONObject("data");
                    // total is parsed but not stored, so this line acts as a check: a non-numeric
                    // total throws and the inner catch returns null.
                    int total = Integer.parseInt(jsonObject6.optString("total"));
                    JSONObject jsonobject7 = new JSONObject();
                    jsonobject7 = jsonObject6.getJSONObject("item");
                    
                    // An empty area is skipped, but a non-numeric one makes Float.valueOf throw,
                    // and then the whole detail becomes null.
                    if (!jsonobject7.optString("area").equals(""))
                    {
                        hotSecondHandDetail.setArea(Float.valueOf(jsonobject7.optString("area")));
                    }
                    hotSecondHandDetail.setAvatar(jsonobject7.optString("avatar"));
                    hotSecondHandDetail.setBalcony(jsonobject7.optInt("balcony"));
                    hotSecondHandDetail.setCommunityaddress(jsonobject7.optString("communityaddress"));
                    hotSecondHandDetail.setCreatedate(jsonobject7.optString("createdate"));
                    hotSecondHandDetail.setDecorationcircs(jsonobject7.optString("decorationcircs"));
                    hotSecondHandDetail.setDescription(jsonobject7.optString("description"));
                    hotSecondHandDetail.setFloor(jsonobject7.optInt("floor"));
                    hotSecondHandDetail.setFloorcount(jsonobject7.optInt("floorcount"));
                    // The room, parlor and toilet counts are joined as text, so room "3", parlor
                    // "2" and toilet "1" give "3房2厅1卫". A missing count becomes an empty piece:
                    // with no room field, parlor "2" and toilet "1" give "房2厅1卫".
                    String housetype = jsonobject7.optString("room") + "房"
                            + jsonobject7.optString("parlor") + "厅"
                            + jsonobject7.optString("toilet")+"卫";
                    hotSecondHandDetail.setHousetype(housetype);
                    hotSecondHandDetail.setInfrastructure(jsonobject7.optString("infrastructure"));
                    hotSecondHandDetail.setIntermediaryorder(jsonobject7.optInt("intermediaryorder"));
                    hotSecondHandDetail.setKitchen(jsonobject7.optInt("kitchen"));
                    //纬度latitude
                    if(!jsonobject7.optString("latitude").equals("null")){
	                    hotSecondHandDetail.setLatitude(Float.valueOf(jsonobject7.optString("latitude").equals("")?"0.0":jsonobject7.optString("latitude")));
                    }
                    // Longitude follows the same rule as latitude: JSON null is skipped and an
                    // empty string becomes 0.0.
                    if(!jsonobject7.optString("longitude").equals("null"))
                    {
                    //经度 longitude
	                    hotSecondHandDetail.setLongitude(Float.valueOf(jsonobject7.optString("longitude").equals("")?"0.0":jsonobject7.optString("longitude")));
                    }
                    hotSecondHandDetail.setMobilephone(jsonobject7.optString("mobilephone"));
                    hotSecondHandDetail.setParlor(jsonobject7.optInt("parlor"));
                    hotSecondHandDetail.setPiccount(jsonobject7.optInt("piccount"));
                    // Like area, an empty or absent price or property fee is skipped, so
                    // Float.valueOf never parses "".
                    if (!jsonobject7.optString("price").equals(""))
                    {
                        hotSecondHandDetail.setPrice(Float.valueOf(jsonobject7.optString("price")));
                    }
                    if (!jsonobject7.optString("propertyfees").equals(""))
                    {
                        hotSecondHandDetail.setPropertyfees(Float.valueOf(jsonobject7.optString("propertyfees")));
                    }
                    hotSecondHandDetail.setPropertyright(jsonobject7.optString("propertyright"));
                    hotSecondHandDetail.setRefreshtime(jsonobject7.optString("refreshtime"));
                    hotSecondHandDetail.setRoom(jsonobject7.optInt("room"));
                    hotSecondHandDetail.setSaleid(jsonobject7.optInt("saleid"));
                    hotSecondHandDetail.setFid(jsonobject7.optInt("fid"));
                    hotSecondHandDetail.setSell_endtime(jsonobject7.optString("sell_endtime"));
                    hotSecondHandDetail.setStore(jsonobject7.optString("store"));
                    hotSecondHandDetail.setStoreorder(jsonobject7.optInt("storeorder"));
                    hotSecondHandDetail.setTag(jsonobject7.optString("tag"));
                    hotSecondHandDetail.setTaxation(jsonobject7.optInt("taxation"));
                    hotSecondHandDetail.setTitle(jsonobject7.optString("title"));
                    hotSecondHandDetail.setTodeploy(jsonobject7.optString("todeploy"));
                    hotSecondHandDetail.setToilet(jsonobject7.optInt("toilet"));
                    hotSecondHandDetail.setToward(jsonobject7.optString("toward"));
                    hotSecondHandDetail.setUid(jsonobject7.optInt("uid"));
                    hotSecondHandDetail.setUpdatedate(jsonobject7.optString("updatedate"));
                    hotSecondHandDetail.setUpdateuser(jsonobject7.optInt("updateuser"));
                    hotSecondHandDetail.setUsertypeid(jsonobject7.optInt("usertypeid"));
                    hotSecondHandDetail.setViews(jsonobject7.optInt("views"));
                    hotSecondHandDetail.setWebsiteid(jsonobject7.optInt("websiteid"));
                    hotSecondHandDetail.setWebsitename(jsonobject7.optString("websitename"));
                    hotSecondHandDetail.setYear(jsonobject7.optInt("year"));
                    hotSecondHandDetail.setCommunityname(jsonobject7.optString("communityname"));
                    hotSecondHandDetail.setCompany(jsonobject7.optString("company"));
                    hotSecondHandDetail.setCommunityid(jsonobject7.optString("communityid"));
                    // The area list is set on the model even when areaids is absent, so the model
                    // then holds an empty list rather than null.
                    ArrayList<AreaHouse> areaHouses = new ArrayList<AreaHouse>();
                    JSONObject jsonObject12 = jsonobject7.optJSONObject("areaids");
                    if(jsonObject12!=null){
                    	JSONArray jsonarr2 = new JSONArray();
                    	System.out.println("jsonObject7.getJSONObject(area)!=null");
                    	// area may come as an array or as a single object. A single object is
                    	// wrapped in a one-element array so one loop handles both shapes; for
                    	// example, one district gives a loop of length 1.
                    	if(jsonObject12.optJSONArray("area")!=null){
                    		jsonarr2 = jsonObject12.optJSONArray("area");
                    	}else{
                    		jsonarr2.put(jsonObject12.optJSONObject("area"));
                    	}
                    	
                    	for(int i = 0;i<jsonarr2.length();i++){
                    		 JSONObject jsonobject = jsonarr2.getJSONObject(i);
                    		 AreaHouse areaHouse = new AreaHouse();
                    		 areaHouse.setAreadepth(jsonobject.optInt("areadepth"));
                    		 areaHouse.setAreaid(jsonobject.optInt("areaid"));
                    		 areaHouse.setAreaname(jsonobject.optString("areaname"));
                    		 areaHouses.add(areaHouse);
                             System.out.println("area.toString()—》："+areaHouse.toString());
	                    }
                    }
                    hotSecondHandDetail.setArealist(areaHouses);
                    try
                    {
                        // Images have their own try, so an error here is only printed and the rest
                        // of the detail is still returned. When imgurls is absent, the image list
                        // is never set.
                        JSONObject jsonObject9 = jsonobject7.optJSONObject("imgurls");
                        if (jsonObject9 != null)
                        {
                            JSONArray jsonarr1 = new JSONArray();
                            // img is handled like area: an array is used as is, and a single
                            // object becomes a one-element array.
                            if (jsonObject9.optJSONArray("img") != null){
                                jsonarr1 = jsonObject9.optJSONArray("img");
                            }
                            else
                            {
                                jsonarr1.put(jsonObject9.getJSONObject("img"));
                            }
                            
                            ArrayList<Image> imgurlList = new ArrayList<Image>();
                            for (int i = 0; i < jsonarr1.length(); i++)
                            {
                                JSONObject jsonobject = jsonarr1.getJSONObject(i);
                                Image img = new Image();
                                // imgpath passes through BaseBll's getImagePath before being
                                // stored as the image URI, and imageid is kept as a string.
                                img.setUri(getImagePath(jsonobject.optString("imgpath")));
                                img.setId(jsonobject.optString("imageid"));
                                imgurlList.add(img);
                            }
                            System.out.println("imgurlList.size()---->:" + imgurlList.size());
                            hotSecondHandDetail.setImgurls(imgurlList);
                        }
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                    return null;
                }
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return null;
        }
        // Reaching this line means the envelope and the item were read; images may still be
        // missing if their block failed.
        return hotSecondHandDetail;
    }

}
