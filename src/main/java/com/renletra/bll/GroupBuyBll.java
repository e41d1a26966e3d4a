/*
 * Wraps the group-buy endpoints of a remote service. Each instance method builds an ordered
 * parameter map, sends it through HttpURLConnectionUtil.Connection with the application object
 * held by the base class, and turns the JSON reply into a status code. Delete, add and
 * status-change share parseJson4Result. The list call appends parsed entries to a caller-supplied
 * list. The static helpers sit on top: saving calls the add endpoint and, for a new group buy,
 * re-reads the list and copies its first entry back into the object.
 */
package com.renletra.bll;

import android.content.Context;

import com.renletra.application.ZPBApplication;
import com.renletra.exception.LoginErrorException;
import com.renletra.model.GroupBuy;
import com.renletra.model.HousesSource;
import com.renletra.util.HttpURLConnectionUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

public class GroupBuyBll extends BaseBll{

	public GroupBuyBll(Context context) {
		super(context);
	}
	
	/**接口地址*/
	private static final String METHOD_GROUPBUY_LIST = "http://api.estate.example/api/zygw/Center/query_Groupbuy";					// 查询团购
	private static final String METHOD_GROUPBUY_ADD = "http://api.estate.example/api/zygw/Center/add_Groupbuy";						// 添加团购
	private static final String METHOD_GROUPBUY_SWITCH = "http://api.estate.example/api/zygw/Center/update_Groupbuy";				// 修改团购状态
	private static final String METHOD_GROUPBUY_DELETE = "http://api.estate.example/api/zygw/Center/DeleteGroupBuy";				// 删除团购
	
	
	/** 删除团购*/
	public int deleteGroupBuy(int grouyId){
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("GroupID", grouyId);
		String json = HttpURLConnectionUtil.Connection(app, map, METHOD_GROUPBUY_DELETE, null);
		if (json != null) {
			// A null reply and any non-zero ret both end as 100, so callers cannot tell a network
			// failure from a server refusal.
			return parseJson4Result(json);
		}else return 100;
	}
	
	/** 添加团购*/
	public int addGroupBuy(GroupBuy groupbuy, String idStr){
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("id", groupbuy.getGid());
		map.put("title", groupbuy.getTitle());
		map.put("discount", groupbuy.getDir());
		map.put("stimeout", groupbuy.getEndtime());
		// Tag 0 is sent as false; any other tag value is sent as true.
		map.put("isRelease", groupbuy.getTag()== 0?false:true);									// false: 未开启
		// getUrl must not be null here, or equals throws. A URL equal to this literal is sent as
		// null; any other URL is sent unchanged.
		map.put("picurl", groupbuy.getUrl().equals("http://img.estate.example/null")?null:groupbuy.getUrl());
		map.put("sources", idStr);						// 房源id
		
		String json = HttpURLConnectionUtil.Connection(app, map, METHOD_GROUPBUY_ADD, null);
		if (json != null) {
			return parseJson4Result(json);
		}else return 100;
	}
	
	/** 修改团购*/
	public int updateSwitch(int IsRelease,long GroupID){
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("IsRelease", IsRelease);
		map.put("GroupID", GroupID);
		// 发送请求
		String json = HttpURLConnectionUtil.Connection(app, map,METHOD_GROUPBUY_SWITCH, null);
		if (json != null) {
			// 解析数据
			return parseJson4Result(json);
		}else return 100;
	}
	
	/** 解析删除， 更新，添加Json数据 */
	private int parseJson4Result(String json) {
		try {
			JSONObject jobject = new JSONObject(json);
			JSONObject jsonObjs = jobject.getJSONObject("root");
			int iRet = jsonObjs.getInt("ret");
			
			// Only ret 0 maps to 99. Every other code, and a JSON error below, returns 100.
			if(iRet == 0) 
				return 99;
			else 
				return 100;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return 100;
	}
	
	/**
	 * Returns the server total when ret is 0, 0 when ret is 5, and -1 for a null reply, any other
	 * ret or a JSON error. Items are appended to resList without clearing it, and a JSON error
	 * partway can leave some of them added.
	 */
	public int getGroupBuyList(int pageSize, int startIndex, ArrayList<GroupBuy> resList){
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("pageSize", pageSize);
		map.put("startindex", startIndex);
		String json = HttpURLConnectionUtil.Connection(app, map, METHOD_GROUPBUY_LIST, null);
		if (json != null) {
			return parseJson4List(json, resList,startIndex);
		}else return -1;
	}
	
	private int parseJson4List(String json,ArrayList<GroupBuy> resList, int startIndex){
		JSONObject jobject;
		try {
			jobject = new JSONObject(json);
			JSONObject jsonObjs = jobject.getJSONObject("root");
			// ret is read as a string and parsed. A non-numeric value throws
			// NumberFormatException, which this catch does not handle.
			int iRet = Integer.parseInt(jsonObjs.getString("ret"));
			
			if(iRet == 0){
				JSONObject jsonObj = jsonObjs.getJSONObject("data");
				int total = jsonObj.getInt("total");
				JSONArray groupbuylist = new JSONArray();
				// A single record is treated as an object rather than an array. For example,
				// startIndex 1 with total 1 takes this branch. A multi-record reply whose item is
				// an object would make getJSONArray throw and return -1.
				if (total == 1 || total == startIndex) {		// 如果只有一条数据,对象类型;多条数据,array类型
					JSONObject Obj = jsonObj.optJSONObject("item") ;	
					groupbuylist.put(Obj);
				} else {
					groupbuylist = jsonObj.getJSONArray("item");	// array
				}
				for(int i=0; i< groupbuylist.length(); i++){
					JSONObject groupbuyObj = groupbuylist.getJSONObject(i);
					GroupBuy item = new GroupBuy();
					item.setGid(groupbuyObj.getInt("GroupID"));
					item.setTitle(groupbuyObj.getString("Title"));
					item.setCount(groupbuyObj.optInt("number"));
					item.setDir(groupbuyObj.optString("Discount"));
					item.setEndtime(getformarDTime2(groupbuyObj.getString("TimeOut")));
					item.setTag(groupbuyObj.getInt("IsRelease"));
					item.setUrl(getImagePath(groupbuyObj.optString("picurl")));
					
					List<HousesSource> list = new ArrayList<HousesSource>();
					int count = groupbuyObj.getInt("SourceCount");
					// SourceCount sets the shape: 1 means scalar SourceID and SourceName, above 1
					// means parallel arrays read at the same index. 0 or less leaves the list
					// empty.
					if(count == 1){
						HousesSource housesource = new HousesSource();
						housesource.setHid(groupbuyObj.getInt("SourceID"));
						housesource.setName(groupbuyObj.getString("SourceName"));
						list.add(housesource);
					}else if(count > 1){
						JSONArray sId = groupbuyObj.optJSONArray("SourceID");
						JSONArray sName = groupbuyObj.optJSONArray("SourceName");
						for(int j=0; j<sId.length(); j++){
							HousesSource housesource = new HousesSource();
							housesource.setHid(sId.getInt(j));
							housesource.setName(sName.getString(j));
							list.add(housesource);
						}
					}
					item.setHousesSourceList(list);
					resList.add(item);
				}
				return total;
			}else if(iRet == 5){
				return 0;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return -1;
	}

	// ----------------------- 团购发布（以app调用的静态方法）

	/**
	 * 把最近一个团购读入groupBuy
	 * @return 100成功，-108读取失败
	 */
	public static int getGroupBuyDetails(ZPBApplication app, GroupBuy groupBuy)
			throws IOException, XmlPullParserException, LoginErrorException {
		PropertyBll.getNewHouse(app);
		ArrayList<GroupBuy> list = new ArrayList<GroupBuy>();
		// Asks for 10 entries from index 1. Only a negative result maps to -108. An empty list
		// leaves groupBuy untouched but still returns 100.
		if (new GroupBuyBll(app).getGroupBuyList(10, 1, list) < 0) {
			return -108;
		}
		if (!list.isEmpty()) {
			groupBuy.copyFrom(list.get(0));
		}
		return 100;
	}

	/**
	 * 保存团购（发布即开启；新建的团购没有图片，保存后读回服务器给它的id）
	 * @return 202成功，203失败
	 */
	public static int SaveGroupBuy(ZPBApplication app, GroupBuy groupBuy)
			throws IOException, XmlPullParserException, LoginErrorException {
		// Saving always sends isRelease as true.
		groupBuy.setTag(1);
		// Replacing null with an empty string keeps the equals call in addGroupBuy from throwing.
		if (groupBuy.getUrl() == null) {
			groupBuy.setUrl("");
		}
		// Source ids are joined by commas. For example, hids 5 and 9 give "5,9", and a null or
		// empty list gives "".
		StringBuilder ids = new StringBuilder();
		if (groupBuy.getHousesSourceList() != null) {
			for (HousesSource source : groupBuy.getHousesSourceList()) {
				if (ids.length() > 0) {
					ids.append(',');
				}
				ids.append(source.getHid());
			}
		}
		int result = new GroupBuyBll(app).addGroupBuy(groupBuy, ids.toString()) == 99 ? 202 : 203;
		// Gid 0 marks an unsaved group. Its return code is ignored, so a failed read-back still
		// reports 202.
		if (result == 202 && groupBuy.getGid() == 0) {
			getGroupBuyDetails(app, groupBuy);
		}
		return result;
	}
}
