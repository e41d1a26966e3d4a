/*
 * Fetches one page of featured new-house listings and turns each JSON item into a QualityNewHouse
 * appended to the caller's list. getQualityNewHouseList sends pageSize and startindex, and
 * parseJsonList reads the root object. The parser returns 0 for server ret 5 and otherwise the
 * total from data, copying dozens of fields per item. -106 marks a request that gave no text or a
 * parse that threw.
 */
package com.renletra.bll;

import android.content.Context;

import com.renletra.model.QualityNewHouse;
import com.renletra.util.HttpURLConnectionUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取优质新房列表
 * 
 */
public class QualityNewHouseBll extends BaseBll {

	private static final String METHOD_QUALITYNEWHOUSE_LIST = "http://api.house-app.example/api/zygw/Operation/hotSource";// 优质新房地址

	private static final String QUALITYNEWHOUSELIST_NAME = "hotSource";// 优质新房接口名字

	public QualityNewHouseBll(Context context) {
		super(context);
	}

	/**
	 * 获取优质新房列表
	 */
	public int getQualityNewHouseList(ArrayList<QualityNewHouse> tempList, int pageSize,int startindex) {
		// -106 is kept when the request returns null, which keeps it distinct from 0 for an empty
		// result.
		int ret=-106;
			
		String jsonString = null;
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("pageSize", pageSize);
		map.put("startindex", startindex);
		jsonString = HttpURLConnectionUtil.Connection(app, map, METHOD_QUALITYNEWHOUSE_LIST, QUALITYNEWHOUSELIST_NAME);
		if (jsonString != null) {
			// startindex also goes to the parser, where it decides whether item is read as one
			// object or as an array.
			ret = parseJsonList(jsonString, tempList,startindex);
		}
		return ret;
	}

	
	private int parseJsonList(String jsonString, ArrayList<QualityNewHouse> tempList, int startindex) {
		int ret = -106;
		try {
			JSONObject root = new JSONObject(jsonString);
			JSONObject jsonObject = root.getJSONObject("root");
		
			jsonObject.optString("errorcode");
			jsonObject.optString("msg");
			// Only ret 5 is treated as empty; every other value, 0 included, goes on to read data,
			// and a response without data throws there and yields -106.
			int error = Integer.parseInt(jsonObject.optString("ret"));
			if (error == 5) {
				ret = 0; // 没有找到数据
			} else {
				JSONObject jsonObject2 = jsonObject.getJSONObject("data");
				// total is read as a string and parsed, so both 12 and "12" work; a missing total
				// gives an empty string, which makes parseInt throw and return -106.
				ret = Integer.parseInt(jsonObject2.optString("total"));
				JSONArray newhouseList = new JSONArray();
				// item is read as a single object when total equals startindex and as an array
				// otherwise; e.g. startindex 1 with total 1 wraps one object, while startindex 1
				// with total 8 reads an array.
				if (ret == startindex) {// 只有返回一条数据的情况下
					JSONObject obj = jsonObject2.getJSONObject("item");
					// 加其作为数组的一个元素
					newhouseList.put(obj);
				} else {
					// 有多条数据的情况下
					newhouseList = jsonObject2.getJSONArray("item");
				}
				for (int i = 0; i < newhouseList.length(); i++) {
					JSONObject newhouseObject = newhouseList.getJSONObject(i);
					QualityNewHouse newHouse = new QualityNewHouse();
					newHouse.setCreateDate(newhouseObject.optString("CreateDate"));
					newHouse.setNewHouse01(newhouseObject.optInt("NewHouse01"));
					newHouse.setDecorate(newhouseObject.optString("Decorate"));
					newHouse.setEndDate(newhouseObject.optString("EndDate"));
					
					// optString returns an empty string for a missing key, so the float is set
					// only when text is present; non-numeric text makes Float.valueOf throw, which
					// ends the loop with -106. RoomArea, SourceArea, SourceDiscount,
					// SourceFirstPayPercent and SourceMarketPrice follow the same rule.
					if(!newhouseObject.optString("FreePercent").equals("")){
						newHouse.setFreePercent( Float.valueOf(newhouseObject.optString("FreePercent" )));
					}
					
					// Integer fields use optInt, which yields 0 instead of throwing for missing or
					// unparseable values.
					newHouse.setHouseType(newhouseObject.optInt("HouseType"));
					newHouse.setIPercent(newhouseObject.optInt("IPercent"));
					newHouse.setIsAdminCommend(newhouseObject
							.optInt("isAdminCommend"));
					newHouse.setIsCommend(newhouseObject.optInt("IsCommend"));
					newHouse.setShopPriceUnit(newhouseObject
							.optString("ShopPriceUnit"));
					newHouse.setIsDeleted(newhouseObject.optInt("IsDeleted"));
					newHouse.setIsVerify(newhouseObject.optInt("IsVerify"));
					newHouse.setOrderIndex(newhouseObject.optInt("OrderIndex"));
					newHouse.setPeriods(newhouseObject.optString("Periods"));
					newHouse.setPersonalID(newhouseObject.optInt("PersonalID"));
					newHouse.setRefreshTime(newhouseObject
							.optString("RefreshTime"));
					
					if(!newhouseObject.optString("RoomArea").equals("")){
						newHouse.setRoomArea(Float.valueOf(newhouseObject
								.optString("RoomArea")));
					}
					newHouse.setRownumber(newhouseObject.optInt("rownumber"));
					newHouse.setSaleState(newhouseObject.optString("SaleState"));
					// The model image path goes through getImagePath from BaseBll before it is
					// stored.
					newHouse.setSourceModelImg(getImagePath(newhouseObject
							.optString("SourceModelImg")));
					newHouse.setSaleType(newhouseObject.optString("SaleType"));
					newHouse.setSourceRoom(newhouseObject.optInt("SourceRoom"));
					newHouse.setSourceRoomNum(newhouseObject
							.optInt("SourceRoomNum"));
					newHouse.setSourceToilet(newhouseObject
							.optInt("SourceToilet"));
					newHouse.setSourceUnitNum(newhouseObject
							.optInt("SourceUnitNum"));
					newHouse.setSourceView(newhouseObject.optInt("SourceView"));
					newHouse.setShopAddress(newhouseObject
							.optString("ShopAddress"));
					newHouse.setShopArea(newhouseObject.optString("ShopArea"));
					newHouse.setShopAreaSum(newhouseObject
							.optString("ShopAreaSum"));
					newHouse.setShopPrice(newhouseObject.optString("ShopPrice"));
					
					newHouse.setShopPriceFavorable(newhouseObject
							.optString("ShopPriceFavorable"));
					newHouse.setShopPriceUnit(newhouseObject
							.optString("ShopPriceUnit"));
					newHouse.setShopType(newhouseObject.optInt("ShopType"));
					
					
					if(!newhouseObject.optString("SourceArea").equals("")){
					newHouse.setSourceArea(Float.valueOf(newhouseObject
							.optString("SourceArea")));
					}
					
					newHouse.setSourceBadVew(newhouseObject
							.optInt("SourceBadVew"));
					newHouse.setSourceBalcony(newhouseObject
							.optInt("SourceBalcony"));
					newHouse.setTypes(newhouseObject.optInt("Types"));
					newHouse.setSourceBuilding(newhouseObject
							.optInt("SourceBuilding"));
					newHouse.setSourceDis(newhouseObject.optString("SourceDis"));
					newHouse.setSourceDiscountEndDate(newhouseObject
							.optString("SourceDiscountEndDate"));
					
					if(!newhouseObject.optString("SourceDiscount").equals("")){
					newHouse.setSourceDiscount(Float.valueOf(newhouseObject
							.optString("SourceDiscount")));	
					}
					
					newHouse.setSourceDiscountPrefix(newhouseObject
							.optString("SourceDiscountPrefix"));
					newHouse.setSourceDiscountStartDate(newhouseObject
							.optString("SourceDiscountStartDate"));
					newHouse.setSourceDiscountUnit(newhouseObject
							.optString("SourceDiscountUnit"));
					
					if(!newhouseObject.optString("SourceFirstPayPercent").equals("")){
					newHouse.setSourceFirstPayPercent(Float
							.valueOf(newhouseObject
									.optString("SourceFirstPayPercent")));
					}
					
					newHouse.setSourceGoodView(newhouseObject
							.optInt("SourceGoodView"));
					newHouse.setSourceHall(newhouseObject.optInt("SourceHall"));
					newHouse.setSourceID(newhouseObject.optInt("SourceID"));
					newHouse.setSourceIsLimit(newhouseObject
							.optString("SourceIsLimit"));
					newHouse.setSourceLayerNum(newhouseObject
							.optInt("SourceLayerNum"));
					newHouse.setSourceLayerSum(newhouseObject
							.optInt("SourceLayerSum"));
					newHouse.setSourceLicense(newhouseObject.optString("SourceLicense"));
					
					
					
					
					
					newHouse.setSourceMarketPrefix(newhouseObject
							.optString("SourceMarketPrefix"));
					
					if(!newhouseObject.optString("SourceMarketPrice").equals("")){
					newHouse.setSourceMarketPrice(Float.valueOf(newhouseObject
							.optString("SourceMarketPrice")));
					}
					
					
					newHouse.setSourceMarketPriceUnit(newhouseObject
							.optString("SourceMarketPriceUnit"));
					newHouse.setSourceName(newhouseObject.optString("SourceName"));
					newHouse.setSourceOrientation(newhouseObject
							.optString("SourceOrientation"));
					newHouse.setSourcePeriod(newhouseObject
							.optInt("SourcePeriod"));
					newHouse.setSourcePropertyType(newhouseObject
							.optString("SourcePropertyType"));
					newHouse.setSourceStructure(newhouseObject
							.optString("SourceStructure"));
					newHouse.setStartDate(newhouseObject.optString("StartDate"));
					newHouse.setTeamMessage(newhouseObject
							.optString("TeamMessage"));
					newHouse.setUpdateDate(newhouseObject.optString("UpdateDate"));
					newHouse.setNewHouse04(newhouseObject.optString("NewHouse04"));
					System.out.println("newHouse.toString():"+newHouse.toString());
					// Items are appended one at a time, so an exception on a later item leaves the
					// earlier ones in tempList while the method returns -106.
					tempList.add(newHouse);
				}
			}
			
		} catch (Exception e) {
			ret = -106;
		}
		return ret;
	}

}
