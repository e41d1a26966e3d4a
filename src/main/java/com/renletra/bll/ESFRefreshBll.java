/*
 * Manages scheduled refresh bookings for sale listings, rental listings and agents. Three list
 * getters share parseJson4SaleBook, which appends ESFRefresh entries to the caller's list and
 * returns a count. Three delete calls share parseJson4Result, which returns 99 or 100. Three save
 * calls share parseJson4Save, which returns the booking id sent back by the server. Each call is
 * one request through HttpURLConnectionUtil with the app object, and no state is kept between
 * calls.
 */
package com.renletra.bll;

import android.content.Context;

import com.renletra.model.ESFRefresh;
import com.renletra.model.IDandNAME;
import com.renletra.util.HttpURLConnectionUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：二手房，出租房，经纪人刷新
 */

public class ESFRefreshBll extends BaseBll{

	 /**
     * 获取二手房预约刷新列表
     */
	private static final String METHOD_GET_BOOKLIST_SALE = "http://api.housing-service.example/api/esf/salerefash/booklist";
	 /**
     * 获取经纪人预约刷新列表
     */
	private static final String METHOD_GET_BOOKLIST_JJR = "http://api.housing-service.example/api/esf/agentrefash/booklist";
	 /**
     * 获取出租房预约刷新列表
     */
	private static final String METHOD_GET_BOOKLIST_RENT = "http://api.housing-service.example/api/esf/rentrefash/booklist";
	 /**
     * 删除二手房预约刷新
     */
	private static final String METHOD_DELETE_SALEBOOK = "http://api.housing-service.example/api/esf/salerefash/delete";
	 /**
     * 删除经纪人预约刷新
     */
	private static final String METHOD_DELETE_JJRBOOL = "http://api.housing-service.example/api/esf/agentrefash/delete";
	 /**
     * 删除出租房预约刷新
     */
	private static final String METHOD_DELETE_RENTBOOK = "http://api.housing-service.example/api/esf/rentrefash/delete";
	 /**
     * 保存二手房预约刷新
     */
	private static final String MEHTOD_SAVE_SALEBOOK = "http://api.housing-service.example/api/esf/salerefash/addbook";
	 /**
     * 保存经纪人预约刷新
     */
	private static final String METHOD_SAVE_JJRBOOK = "http://api.housing-service.example/api/esf/agentrefash/addbook";
	 /**
     * 保存出租房预约刷新
     */
	private static final String MEHTOD_SAVE_RENTBOOK = "http://api.housing-service.example/api/esf/rentrefash/addbook";
	 /**
     * 构造函数
     * 
     * @param context
     */
	public ESFRefreshBll(Context context) {
		super(context);
	}
	 /**
     * 获取二手房预约刷新列表
     * @param list 
     * @return 预约条数，0 为空，负数为失败
     */
	public int getSaleBookList(ArrayList<ESFRefresh> list) {
        String json = null;
        json = HttpURLConnectionUtil.Connection(app, METHOD_GET_BOOKLIST_SALE, null);
        // No request parameters are sent, and a null reply gives -1. All three getters use the
        // same parser, so their replies must share one layout.
        return json != null ? parseJson4SaleBook(json,list) : -1;
    }
	/**
	     * 获取出租房预约刷新列表
	     * @param list 
	     * @return 预约条数，0 为空，负数为失败
	     */
		public int getRentBookList(ArrayList<ESFRefresh> list) {
	        String json = null;
	        json = HttpURLConnectionUtil.Connection(app, METHOD_GET_BOOKLIST_RENT, null);
	        return json != null ? parseJson4SaleBook(json,list) : -1;
	    }
		 /**
	     * 获取经纪人预约刷新列表
	     * @param list 
	     * @return 预约条数，0 为空，负数为失败
	     */
		public int getJJRBookList(ArrayList<ESFRefresh> list) {
	        String json = null;
	        json = HttpURLConnectionUtil.Connection(app, METHOD_GET_BOOKLIST_JJR, null);
	        return json != null ? parseJson4SaleBook(json,list) : -1;
	    }
    /**
     * 解析获取的预约刷新数据
     */
	private int parseJson4SaleBook(String json,ArrayList<ESFRefresh> entrusthouseList) {
		// Result codes: the server total on ret 0, 0 on ret 5 (empty), -2 when msg is "非法操作", and
		// -1 for any other ret or any JSON error.
		int Count=-1;
		try {
			JSONObject jsonobjs = new JSONObject(json);
			JSONObject jsonObjs=jsonobjs.getJSONObject("root");
			int ret=Integer.parseInt(jsonObjs.getString("ret"));
			// msg is read with getString, so a reply without it throws and yields -1 even when ret
			// is 0.
			String msg=jsonObjs.getString("msg");
			if(ret==0){
				JSONObject jsonObj=jsonObjs.getJSONObject("data");
				// total 1 means item is a single object, otherwise an array; both become one
				// JSONArray. For example, total 1 gives a one-element booklist.
				int i=jsonObj.getInt("total");
				JSONArray booklist = new JSONArray();
				if(i==1){
					JSONObject onebook= jsonObj.getJSONObject("item");
					booklist.put(onebook);
				}else{
					booklist=jsonObj.getJSONArray("item");
				}
				for(int j=0; j<booklist.length();j++){
					JSONObject item=booklist.getJSONObject(j);
					ESFRefresh esfrefresh=new ESFRefresh();
					esfrefresh.setBookid(item.getInt("bookid"));
					esfrefresh.setIsall(item.optInt("isall"));
					// A refreshtime holding the literal text "null" is stored as "--:--".
					esfrefresh.setTime("null".equals(item.optString("refreshtime"))?"--:--":item.optString("refreshtime"));
					ArrayList<IDandNAME> sourcelist=new ArrayList<IDandNAME>();
					// isall 1 means the booking covers every listing, stored as one source with id
					// "0" named "全部"; otherwise the entries under houses.house are listed, and a
					// booking without houses gets an empty source list.
					if(item.optInt("isall")==1){
						IDandNAME obj=new IDandNAME();
						obj.setId("0");
						obj.setName("全部");
						sourcelist.add(obj);
					}else{
						JSONObject houseObj=item.optJSONObject("houses");
						if(houseObj!=null){
							JSONArray keyvalue = new JSONArray();
							// house may be an array or a single object, so both forms are
							// normalised into keyvalue.
							if(houseObj.optJSONArray("house")!=null){
								keyvalue = houseObj.optJSONArray("house");
							}else{
								keyvalue.put(houseObj.getJSONObject("house"));
							}
							for(int m=0; m<keyvalue.length(); m++){
								JSONObject house=keyvalue.getJSONObject(m);
								IDandNAME obj=new IDandNAME();
								// Each source keeps saleid as its id and title as its name; both
								// keys are required.
								obj.setId(house.getString("saleid"));
								obj.setName(house.getString("title"));
								sourcelist.add(obj);
							}
							}
						}
					esfrefresh.setSourceList(sourcelist);
					entrusthouseList.add(esfrefresh);
				}
				// The count is the server total, not the number appended. Entries are appended as
				// they parse, so an error inside the loop leaves the earlier ones in the caller's
				// list while -1 is returned.
				Count=i;
			}else{
				if(ret==5){
					//表示为空
					Count=0;
				}else{
					// Any other non-zero ret leaves Count at -1.
					if(msg.equals("非法操作")){
						Count=-2;
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
      return Count;
} 
	 /**
     * 删除二手房的预约刷新
     */
	public int deleteSaleBook(long Id){
		  String json = null;
	     Map<String, Object> param=new LinkedHashMap<String, Object>();
	     // The booking id is the only parameter, sent as "bookid"; a null reply gives 100.
	     param.put("bookid", Id);	        
	      json = HttpURLConnectionUtil.Connection(app, param, METHOD_DELETE_SALEBOOK,null);	    
		return json != null ? parseJson4Result(json) : 100;
	}
	
	 /**
     * 删除出租房的预约刷新
     */
	public int deleteRentBook(long Id){
		  String json = null;
	     Map<String, Object> param=new LinkedHashMap<String, Object>();
	     param.put("bookid", Id);	        
	      json = HttpURLConnectionUtil.Connection(app, param, METHOD_DELETE_RENTBOOK,null);	    
		return json != null ? parseJson4Result(json) : 100;
	}
	 /**
     * 删除经纪人的预约刷新
     */
	public int deleteJJRBook(long Id){
		  String json = null;
	     Map<String, Object> param=new LinkedHashMap<String, Object>();
	     param.put("bookid", Id);	        
	      json = HttpURLConnectionUtil.Connection(app, param, METHOD_DELETE_JJRBOOL,null);	    
		return json != null ? parseJson4Result(json) : 100;
	}
	/**
     * 解析返回结果数据
     */
	private int parseJson4Result(String json) {
		// 99 only when root.ret reads as 0; bad JSON, a missing root or ret, or any other ret
		// leaves 100.
		int Count=100;
		try {
			JSONObject jsonobjs = new JSONObject(json);
			JSONObject jsonObjs=jsonobjs.getJSONObject("root");
			int ret=jsonObjs.getInt("ret");
			if(ret==0){
				Count=99;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
      return Count;
} 
	/**
     * 保存二手房的预约刷新
     */
	public int saveSaleBook(String datetime,String hdate,String allhouse,String sourceIDs,int bookid){
		  String json = null;
	     Map<String, Object> param=new LinkedHashMap<String, Object>();
	     // "hour" carries datetime and "minute" carries hdate. isall and ids carry the
	     // all-listings flag and the chosen source ids, and bookid names the booking being saved.
	     param.put("hour", datetime);	
	     param.put("minute", hdate);
	     param.put("isall", allhouse);
	     param.put("ids", sourceIDs);
	     param.put("bookid", bookid);
	      json = HttpURLConnectionUtil.Connection(app, param, MEHTOD_SAVE_SALEBOOK,null);	    
		// A null reply returns 100, while a reply that fails in parseJson4Save returns 0.
		return json != null ? parseJson4Save(json) : 100;
	}
	 /**
     * 保存经纪人的预约刷新
     */
	public int saveJJRtBook(String datetime,String hdate,int bookid){
		  String json = null;
	     Map<String, Object> param=new LinkedHashMap<String, Object>();
	     param.put("hour", datetime);	
	     param.put("minute", hdate);
	     // Agent bookings send only the time and bookid, with no isall or ids.
	     param.put("bookid", bookid);
	      json = HttpURLConnectionUtil.Connection(app, param, METHOD_SAVE_JJRBOOK,null);	    
		return json != null ? parseJson4Save(json) : 100;
	}
	 /**
     * 保存出租房的预约刷新
     */
	public int saveRentBook(String datetime,String hdate,String allhouse,String sourceIDs,int bookid){
		  String json = null;
	     Map<String, Object> param=new LinkedHashMap<String, Object>();
	     param.put("hour", datetime);	
	     param.put("minute", hdate);
	     param.put("isall", allhouse);
	     param.put("ids", sourceIDs);
	     param.put("bookid", bookid);
	      json = HttpURLConnectionUtil.Connection(app, param, MEHTOD_SAVE_RENTBOOK,null);	    
		return json != null ? parseJson4Save(json) : 100;
	}
	/**
     * 解析保存预约刷新结果数据
     */
	private int parseJson4Save(String json) {
		// Returns root.data.item.bookid when ret is 0. Bad JSON, a non-zero ret or a missing key
		// leaves 0.
		int Count=0;
		try {
			JSONObject jsonobjs = new JSONObject(json);
			JSONObject jsonObjs=jsonobjs.getJSONObject("root");
			int ret=jsonObjs.getInt("ret");
			if(ret==0){
				JSONObject jsonObj=jsonObjs.getJSONObject("data");
				JSONObject item=jsonObj.getJSONObject("item");
				Count=item.getInt("bookid");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
      return Count;
} 
	}
