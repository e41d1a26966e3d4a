/*
 * Talks to the house-listing web API for an agent's own new-house listings, resale sale and rent
 * listings, and wanted-to-buy or wanted-to-rent requests. Each public instance method fills an
 * insertion-ordered parameter map from a model. It sends that map with
 * HttpURLConnectionUtil.Connection to one of the URL constants and hands the returned JSON text to
 * a private parser. Every parser reads an envelope whose root.ret is 0 on success, most read their
 * payload from root.data.item, and several write a server-issued id back into the model passed in.
 * The static methods at the end build a fresh instance per call and turn the 99/100 codes and -1
 * counts into booleans and exceptions.
 */
package com.renletra.bll;

import android.content.Context;

import com.renletra.application.ZPBApplication;
import com.renletra.exception.LoginErrorException;
import com.renletra.exception.ReachLimitException;
import com.renletra.model.AskHouse;
import com.renletra.model.ESFHouse;
import com.renletra.model.House;
import com.renletra.model.HouseSimple;
import com.renletra.model.HousesSource;
import com.renletra.model.Image;
import com.renletra.model.ResultCode;
import com.renletra.util.HttpURLConnectionUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Every request goes through the inherited app field. Apart from the URL constants, the class
 * keeps no state of its own, so the static helpers can create a new instance for each call.
 */
public class HouseBll extends BaseBll {

	//Method name of GetHouseSourceDetail HTTP方法名称
    private static final String METHOD_HOUSE_DETAIL = "http://api.house-portal.example/api/zygw/Operation/GetSourceInfo";
    
    //Method name of DeleteHouse HTTP方法名称
    private static final String METHOD_HOUSE_DELETE = "http://api.house-portal.example/api/zygw/Center/DeleteHouseSource";
    
    //Method name of RefreshHouse HTTP方法名称
    private static final String METHOD_HOUSE_REFRESH = "http://api.house-portal.example/api/zygw/Center/RefreshHouseSource";
    
    //Method name of  HouseSourceDetail HTTP方法名称
    private static final String METHOD_HOUSE_DETAIL2 = "http://api.house-portal.example/api/zygw/Center/GetHouseSourceDetail";
    
    //Method name of SaveHouse HTTP方法名称
    private static final String METHOD_HOUSE_SAVE = "http://api.house-portal.example/api/zygw/Center/SaveHouseSource";
    
    //Method name of GetHouseSourceList HTTP 方法名称
    private static final String METHOD_HOUSE_LIST = "http://api.house-portal.example/api/zygw/Center/GetZYGWHouseSource";
    
    //Method name of SaveESFSourceSale HTTP方法名称 
    private static final String METHOD_ESFHOUSE_SALE_SAVE = "http://api.house-portal.example/api/esf/sale/savehouse";

    //Method name of SaveESFSourceRent HTTP方法名称  
    private static final String METHOD_ESFHOUSE_RENT_SAVE = "http://api.house-portal.example/api/esf/rent/savehouse";
    
    //Method name of ESFGetHouseSourceDetail HTTP方法名称
    private static final String METHOD_ESFHOUSE_SALE_DETAIL = "http://api.house-portal.example/api/esf/sale/detail";

    //Method name of RentESFGetHouseSourceDetail HTTP方法名称 
    private static final String METHOD_ESFHOUSE_RENT_DETAIL = "http://api.house-portal.example/api/esf/rent/detail";
    
    //Method name of ReleaseAskHouse HTTP方法名称 
    private static final String METHOD_ASKHOUSE_SAVE = "http://api.house-portal.example/api/esf/qiugouzu/savehouse";
    
    public HouseBll(Context context) {
        super(context);
    }

    
    /**
     * Fetches one listing into a new House, or returns null when no response comes back or the
     * parser rejects it. isBackground set to true picks the Center detail endpoint and false picks
     * the Operation endpoint. Both replies go through the same parser, so they must share its
     * field layout.
     */
    public House getHouseSourceDetail (int sourceId, boolean isBackground) {
    	
    	// LinkedHashMap keeps the parameters in the order they are put.
    	Map<String, Object> params = new LinkedHashMap<String, Object>();
    	House newHouse = new House();
    	params.put("SourceID", sourceId);
    	String json = null;
    	new HttpURLConnectionUtil();
    	if(isBackground){
    		json = HttpURLConnectionUtil.Connection(app,params, METHOD_HOUSE_DETAIL2, null);
    		
    	}else{
    		json = HttpURLConnectionUtil.Connection(app,params, METHOD_HOUSE_DETAIL, null);
    	}
    	// A null json means the request produced no body. parseJson4Detail can still return null
    	// for a non-zero ret or malformed JSON, so callers must handle null either way.
    	if(json != null){
    		newHouse = parseJson4Detail(json, newHouse);
    		return newHouse;
    	}else{
    		return null;
    	}
    }
    /**
     * 用于从服务器返回json当中解析楼盘详情
     * @param json
     * @param house
     * @return
     */
    private House parseJson4Detail(String json, House house){
    	try {
			// ret arrives as text and is converted with Integer.parseInt. A non-numeric ret throws
			// NumberFormatException, which the JSONException catch below does not handle.
			JSONObject jsonObjs = new JSONObject(json).getJSONObject("root");
			int ret = Integer.parseInt(jsonObjs.getString("ret"));
			if(ret == 0){
				JSONObject jsonObj = jsonObjs.getJSONObject("data");
				JSONObject Obj= jsonObj.getJSONObject("item");
				// getInt and getString throw on a missing key, which aborts the whole parse and
				// returns null. The opt* calls tolerate absence and give 0 or an empty string.
				house.setAddress(Obj.getString("address"));
				house.setId(Obj.getInt("sourceid"));
				house.setTypes(Obj.optInt("Types"));
				house.setTel(Obj.optString("tel"));
				house.setHuxing(Obj.optString("housemodel"));
		        house.setBelongHouse(Obj.getString("newhousename"));
		        house.setHouseId(Obj.getString("newhouseid"));
		        house.setBuildingNumber(Obj.getString("sourcebuilding"));
		        // org.json's getString turns a JSON null into the text "null". Unit, room number,
		        // structure and property type map that text to an empty string.
		        house.setUnits("null".equals(Obj.getString("sourceunitnum")) ? "" :Obj.getString("sourceunitnum"));
		        house.setNumber("null".equals(Obj.getString("sourceroomnum")) ? "" :Obj.getString("sourceroomnum"));
		        house.setRooms(Obj.getInt("sourceroom"));
		        house.setHalls(Obj.getInt("sourcehall"));
		        house.setBathrooms(Obj.getInt("sourcetoilet"));
		        house.setBalconys(Obj.getInt("sourcebalcony"));
		        house.setTitle(Obj.getString("sourcename"));
		        house.setFloorsCount(Obj.getInt("sourcelayersum"));
		        house.setFloors(Obj.getInt("sourcelayernum"));
		        house.setStructure("null".equals(Obj.getString("SourceStructure")) ?"":Obj.getString("SourceStructure"));
		        house.setWuyeType("null".equals(Obj.getString("sourcepropertytype")) ? "" :Obj.getString("sourcepropertytype"));
		        house.setFaceDirection(Obj.getString("sourceorientation"));
		        house.setFitment(Obj.optString("decorate"));
		        // Areas come as strings and are converted with Float.parseFloat, so "89.5" becomes
		        // 89.5f. A non-numeric value throws NumberFormatException out of this method.
		        house.setBuildingArea(Float.parseFloat(Obj.getString("sourcearea")));
		        house.setInnerArea(Float.parseFloat(Obj.getString("roomarea")));
		        house.setMarkPrice(Obj.getInt("sourcemarketprice"));
		        house.setDiscountPrice(Obj.getInt("sourcediscount"));
		        house.setDiscountStartDate(Obj.optString("sourcediscountstartdate"));
		        house.setDiscountEndDate(Obj.optString("sourcediscountenddate"));
		        house.setDescription(Obj.getString("sourcedis"));
		        house.setPersonalid(Obj.getInt("personalid"));
		        house.setPersonallogo(getImagePath(Obj.getString("personallogo")));
		        house.setPersonalmobile(Obj.getString("personalmobile"));
		        house.setPersonalname(Obj.getString("personalname"));
		        house.setPersonalworkyear(Obj.getString("personalworkyear"));
		        house.setSourcecount(Obj.getInt("sourcecount"));
		        house.setLatitude(Obj.getString("map04"));
		        house.setLongitude(Obj.getString("map03"));
		        
		        // Images are optional. When sourceimgs is absent, the House keeps whatever image
		        // lists it already had.
		        JSONObject msgObjs = Obj.optJSONObject("sourceimgs");
				if (msgObjs != null) {

					// 单张图片时服务器返回对象而不是数组
					JSONArray msglist = new JSONArray();
					// pic may be an array or, for a single picture, a bare object. Wrapping the
					// object in a one-element array lets one loop handle both shapes.
					if(msgObjs.optJSONArray("pic") != null) {
						msglist = msgObjs.getJSONArray("pic");
					} else{
						msglist.put(msgObjs.getJSONObject("pic"));
					}
					
					ArrayList<Image> huxingImages = new ArrayList<Image>();
			        ArrayList<Image> otherImages = new ArrayList<Image>();
			        
					for (int i = 0; i < msglist.length(); i++) {
						JSONObject msgObj = msglist.getJSONObject(i);
						Image img = new Image();
					    img.setId(msgObj.getString("picid"));
					    img.setFrom(1);
						img.setThumbUri(getThumbImagePath(msgObj.getString("pic_url")));
						img.setUri(getImagePath(msgObj.getString("pic_url")));
						img.setType(msgObj.getInt("pic_type"));
						img.setName(msgObj.optString("pic_name"));
						img.setDescription(msgObj.optString("pic_info"));
						
						// pic_type 1 sends an image to huxingImages and any other type sends it to
						// otherImages. saveHouse later sends the ids from both lists back.
						if (msgObj.getInt("pic_type") == 1) {
							huxingImages.add(img);
						} else {
							otherImages.add(img);
						}
						
					}
					house.setHuxingImages(huxingImages);
			        house.setOtherImages(otherImages);
				}
		        return house;
			}
			else{
				// A non-zero ret yields null, the same result as a parse failure, so the caller
				// cannot tell the two apart.
				return null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	return null;
    	
    }
    
	/**
	 * 删除房源
	 * @param houseId 房源id
	 * @return 执行结果。99表示成功，100表示请求失败。
	 */
	public int deleteHouse(long houseId){
		// Returns 99 on success and 100 for any failure: no response, a non-zero ret or bad JSON.
		// The static delete helper checks for exactly 99.
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("SourceID", houseId);
		String json = HttpURLConnectionUtil.Connection(app,params, METHOD_HOUSE_DELETE, null);
		if(json != null)
			return parseJson4Result(json);
		else
			return 100;
	}
	
	/**
	 * 刷新房源
	 * @param houseId 房源id
	 * @return 执行结果。99表示成功，100表示请求失败。
	 */
	public int refreshHouse(long houseId){
		// Same request shape and result codes as deleteHouse, sent to the refresh endpoint.
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("SourceID", houseId);
		String json = HttpURLConnectionUtil.Connection(app,params, METHOD_HOUSE_REFRESH, null);
		if(json != null)
			return parseJson4Result(json);
		else
			return 100;
	}
	
    /**
     * 从服务器返回json中解析执行结果。
     * @param json
     * @return 操作结果。99表示成功，100表示失败。
     */
    private int parseJson4Result(String json) {
	    try {
	    	// Maps ret 0 to 99. Every other outcome, including a missing root or ret, maps to 100.
	    	JSONObject jsonObj = new JSONObject(json).getJSONObject("root");
	    	int ret = jsonObj.getInt("ret");
	    	if (ret == 0) {
	    		return 99;
	    	}
	    	return 100;
	    } catch (JSONException e) {
	    	e.printStackTrace();
	    }
	    return 100;
    }
    
    /**
     * 保存房源
     * @param house
     * @param houseId 楼盘id
     * @return
     */
    public boolean saveHouse(House house, String houseId){
		// sourceId carries the House's current id. On success parseJson4House overwrites it with
		// the id the server returns, and houseId goes out under NewHouse01.
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("sourceId", house.getId());
		// Only the unit number passes through getStringEncode; the other text fields are put as
		// they are.
		params.put("sourceUnitNum", getStringEncode(house.getUnits()));
		params.put("sourceLayerNum", house.getFloors());
		params.put("sourceLayerSum", house.getFloorsCount());
		params.put("sourceRoomNum", house.getNumber());
		params.put("sourceRoom", house.getRooms());
		params.put("sourceHall", house.getHalls());
		params.put("sourceBalcony", house.getBalconys());
		params.put("sourceorientation", house.getFaceDirection());
		params.put("sourcearea", house.getBuildingArea());
		params.put("roomarea", house.getInnerArea());
		params.put("sourceMarketPrice", house.getMarkPrice());
		params.put("sourceDiscount", house.getDiscountPrice());
		params.put("sourceDiscountStartDate", house.getDiscountStartDate());
		params.put("sourceDiscountEndDate", house.getDiscountEndDate());
		params.put("sourcedis", house.getDescription());
		params.put("NewHouse01", houseId);
		params.put("SourceBuilding", house.getBuildingNumber());
		System.out.println(house.getBuildingNumber()+"----------------------楼栋号3");
		params.put("SourceToilet", house.getBathrooms());
		
		params.put("SourceStructure", house.getStructure());
		params.put("SourcePropertyType", house.getWuyeType());
		params.put("Decorate", house.getFitment());
		// Picture ids are joined into a comma list, huxingImages first and then otherImages. Ids
		// 11 and 12 plus 30 build "11,12,30," before the trailing comma is cut. Both lists must be
		// non-null, or the for-each throws NullPointerException.
		StringBuilder sb = new StringBuilder();
		for (Image image : house.getHuxingImages())  {
			sb.append(image.getId());
			sb.append(",");
		}
		for (Image image : house.getOtherImages()) {
			sb.append(image.getId());
			sb.append(",");
		}
		// With no images, sb stays empty and Pics goes out as an empty string. Otherwise only the
		// final comma is removed.
		if (sb.length() > 0) {
			sb.deleteCharAt(sb.lastIndexOf(","));
		}
		params.put("Pics", sb.toString());
		String json = HttpURLConnectionUtil.Connection(app,params, METHOD_HOUSE_SAVE, null);
		if(json != null){
			// On success the House's id is replaced by the server's sourceId, so a later save of
			// the same object sends that id.
			return parseJson4House(json, house);
		}else{
			return false;
		}
    	
    }
    
    /**
     * 从服务器返回json当中解析保存结果，成功时写回房源id
     * @param json
     * @param house
     * @return
     */
    private boolean parseJson4House(String json, House house){
    	try {
			JSONObject jsonObjs = new JSONObject(json).getJSONObject("root");
			int ret = Integer.parseInt(jsonObjs.getString("ret"));
			if(ret == 0){
				JSONObject jsonObj = jsonObjs.getJSONObject("data");
				// This reply nests its payload under "Item" with a capital I, unlike the other
				// parsers' "item". JSON keys are case-sensitive.
				JSONObject Obj= jsonObj.getJSONObject("Item");
				house.setId(Obj.getInt("sourceId"));
				return true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	return false;
    	
    }
    
    
    /**
     * 读取房源列表
     * @param pageSize 页容量，一次读取的行数
     * @param startIndex 开始的行索引
     * @param resList 返回的结果列表
     * @return
     */
    public int getHouseSourceList(int pageSize, int startIndex,
    		ArrayList<HousesSource> resList){
    	
		// startIndex is a 1-based row index, not a page number; getHouseList computes it. Parsed
		// rows are appended to resList without clearing it first.
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("PageSize", pageSize);
		params.put("startindex", startIndex);
		String json = HttpURLConnectionUtil.Connection(app,params, METHOD_HOUSE_LIST, null);
		if(json != null){
			// Returns the server's total row count, 0 when ret is 5, and -1 for no response or any
			// other failure.
			return parseJson4List(json, resList, startIndex);
		}
		else
			return -1;
    }
    
    /**
     * 从服务器返回json中解析出房源列表
     * @param json
     * @param resList
     * @return 总行数，失败返回-1，返回0表示没有数据。
     */
    private int parseJson4List(String json, ArrayList<HousesSource> resList, int startIndex) {
    	try {
			JSONObject jsonObjs = new JSONObject(json).getJSONObject("root");
			int ret = Integer.parseInt(jsonObjs.getString("ret"));
			if(ret == 0){
				JSONObject jsonObj = jsonObjs.getJSONObject("data");
				// total counts all listings, not just this page, and is returned unchanged to the
				// caller.
				int i = jsonObj.getInt("total");
				
				JSONArray houseSourcelist = new JSONArray();
				// item is read as a single object when total is 1 or equals startIndex, meaning
				// the requested page starts at the last row. With total 21 and startIndex 21 this
				// branch runs; with total 25 and startIndex 21, item is read as an array.
				if(i ==1 || i == startIndex) {
					// optJSONObject gives null if item is not an object. The null is stored in the
					// array, getJSONObject(0) below then throws JSONException, and the method
					// returns -1.
					JSONObject Obj = jsonObj.optJSONObject("item");
					houseSourcelist.put(Obj);
				}else{
					houseSourcelist = jsonObj.getJSONArray("item");
				}
				
					for (int k=0; k<houseSourcelist.length(); k++) {
						JSONObject sourceObj = houseSourcelist.getJSONObject(k);
						HousesSource source = new HousesSource();
						source.setHid(sourceObj.getInt("sourceid"));
						source.setUri(getImagePath(sourceObj.getString("sourcemodelimg")));
						source.setHouses(sourceObj.getString("newhouse02"));
						source.setHouseType(sourceObj.getString("housemodel"));
						source.setModel(sourceObj.getString("housesourcename"));
						source.setArea(sourceObj.getString("sourcearea"));
						source.setTotalPrice(sourceObj.getString("totalprice"));
						// Market price and discount are optional and become empty strings when
						// absent. The other fields are mandatory, and a missing one fails the
						// whole page.
						source.setPrice(sourceObj.optString("sourcemarketprice"));
						source.setDiscount(sourceObj.optString("sourcediscount"));
						source.setRefresh(sourceObj.optInt("refresh"));
						source.setName(sourceObj.getString("SourceName"));
						resList.add(source);
					}
				return i;
			}
			else if(ret == 5)
				return 0;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return -1;
	}
    
	/**
	 * 保存二手房出售房源
	 * @param house 编辑后的房源对象。
	 * @return
	 */
	public ResultCode saveSaleHouse(ESFHouse house){
		// r starts with tag false, so no response, bad JSON or a non-zero ret all return an
		// unsuccessful ResultCode. msg is set only when the reply parses far enough to read it.
		ResultCode r = new  ResultCode();
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("source", house.getSource());
		params.put("saleid", house.getHouseSourceId());
    	params.put("webid", house.getWebId());
    	params.put("type", house.getHouseType());
    	params.put("communityid", house.getHouseId());
    	params.put("communityname", house.getHouseName());
    	params.put("areaid", house.getAreaId());
    	params.put("communityaddress", house.getHouseStreet());
    	params.put("room", house.getRooms());
    	params.put("parlor", house.getHalls());
    	params.put("toilet", house.getBathrooms());
    	params.put("floor", house.getFloor());
    	params.put("floorcount", house.getFloorTotal());
    	// The build year is sent without the 年 character, so "2008年" becomes "2008". getBuildAge
    	// must not return null here.
    	params.put("year", house.getBuildAge().replace("年", ""));
    	params.put("area", house.getBuilArea());
    	params.put("price", house.getTotalPrice());
    	params.put("title", house.getTitle());
    	params.put("toward", house.getOrientation());
    	params.put("propertyright", house.getEquityType());
    	params.put("decorationcircs", house.getFitment());
    	params.put("tag", house.getTese());
    	params.put("tstag", house.getTag());
    	params.put("sourcestate", house.getState());
    	params.put("description", house.getDescrib());
    	
		// img is added only when there are pictures. Each picture becomes uri|name|description,
		// and pictures are joined with commas, so two pictures give "u1|n1|d1,u2|n2|d2".
		if(house.getHousePic().size() > 0) {
			StringBuilder sb = new StringBuilder();
			for(Image image : house.getHousePic()) {
				sb.append(image.getUri() + "|" + image.getName() + "|" + image.getDescription());
				sb.append(",");
			}
			sb.deleteCharAt(sb.lastIndexOf(","));
			params.put("img", sb.toString());
		}
		r.setTag(false);
		
		String json = HttpURLConnectionUtil.Connection(app,params, METHOD_ESFHOUSE_SALE_SAVE, null);
		if(json != null){
			// parseJson4Sale fills r in place and returns it. On success it also writes the new
			// saleid into house.
			r = parseJson4Sale(json, house, r);
		}
		return r;
	}
	/**
     * 从服务器返回json当中解析保存结果，成功时写回房源id
     * @param json
     * @param house
     * @return
     */
	
    private ResultCode parseJson4Sale(String json, ESFHouse house, ResultCode resultcode){
    	try {
			JSONObject jsonObjs = new JSONObject(json).getJSONObject("root");
			int ret = Integer.parseInt(jsonObjs.getString("ret"));
			// msg is read before ret is checked. A reply without msg therefore fails the parse
			// even when ret is 0, which leaves tag false.
			String msg = jsonObjs.getString("msg");
			resultcode.setMsg(msg);
			if(ret == 0){
				JSONObject jsonObj = jsonObjs.getJSONObject("data");
				JSONObject Obj= jsonObj.getJSONObject("item");
				String saleid = Obj.getString("saleid");
				house.setHouseSourceId(saleid);
				resultcode.setTag(true);
				return resultcode;
			}
			else if (ret == 4) {
				resultcode.setTag(false);
				return resultcode;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	return resultcode;
    	
    }
    /**
	 * 保存二手房租赁房源
	 * @param house 编辑后的房源对象。
	 * @return
	 */
	public ResultCode saveRentHouse(ESFHouse house){
		// Same shape as saveSaleHouse, but price carries getRentMonth and Foregift, pay and
		// rentway are added. year and propertyright are not sent.
		ResultCode r = new  ResultCode();
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("source", house.getSource());
		params.put("saleid", house.getHouseSourceId());
    	params.put("webid", house.getWebId());
    	params.put("type", house.getHouseType());
    	params.put("communityid", house.getHouseId());
    	params.put("communityname", house.getHouseName());
    	params.put("areaid", house.getAreaId());
    	params.put("communityaddress", house.getHouseStreet());
    	params.put("room", house.getRooms());
    	params.put("parlor", house.getHalls());
    	params.put("toilet", house.getBathrooms());
    	params.put("floor", house.getFloor());
    	params.put("floorcount", house.getFloorTotal());
    	params.put("area", house.getBuilArea());
    	params.put("price", house.getRentMonth());
    	params.put("title", house.getTitle());
    	params.put("toward", house.getOrientation());
    	params.put("decorationcircs", house.getFitment());
    	params.put("tag", house.getTese());
    	params.put("tstag", house.getTag());
    	params.put("sourcestate", house.getState());
    	params.put("description", house.getDescrib());
    	params.put("Foregift", house.getRantMoney());
    	params.put("pay", house.getPayWay());
    	params.put("rentway", house.getRentWay());
		if(house.getHousePic().size() > 0) {
			StringBuilder sb = new StringBuilder();
			for(Image image : house.getHousePic()) {
				sb.append(image.getUri() + "|" + image.getName() + "|" + image.getDescription());
				sb.append(",");
			}
			sb.deleteCharAt(sb.lastIndexOf(","));
			params.put("img", sb.toString());
		}
		r.setTag(false);
		
		String json = HttpURLConnectionUtil.Connection(app,params, METHOD_ESFHOUSE_RENT_SAVE, null);
		if(json != null){
			// The rent reply is parsed by the sale parser, which reads the new id from saleid for
			// rent listings too.
			r = parseJson4Sale(json, house, r);
		}
		return r;
	}
    /**
	 * 读取二手房的出售房源详情
	 * @param sourceid 房源id
	 * @param source
	 * @return
	 */
	public ESFHouse getESFSaleSourceDetail(int sourceid, String source){
		// The source string is sent unchanged alongside the id. Returns null when there is no
		// response or the parser rejects the reply.
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		ESFHouse house = new ESFHouse();
		params.put("saleid", sourceid);
		params.put("source", source);
		String json = HttpURLConnectionUtil.Connection(app,params, METHOD_ESFHOUSE_SALE_DETAIL, null);
		if(json != null){
			house = parseJson4SaleDetail(json, house);
			return house;
		}else
			return null;
	}
	/**
     * 从服务器返回json当中解析出售房源详情
     * @param json
     * @param house
     * @return
     */
    private ESFHouse parseJson4SaleDetail(String json, ESFHouse house){
    	try {
			JSONObject jsonObjs = new JSONObject(json).getJSONObject("root");
			int ret = Integer.parseInt(jsonObjs.getString("ret"));
			if(ret == 0){
				JSONObject jsonObj = jsonObjs.getJSONObject("data");
				JSONObject Obj = jsonObj.optJSONObject("item");
								
				// areaids may hold one area object or an array of them. Names are joined, each
				// followed by two spaces, and only the last areaid is kept. Areas A(1) and B(7)
				// give address "A  B  " and areaId "7".
				JSONObject areaObj = Obj.optJSONObject("areaids");
				JSONArray arealist = new JSONArray();
				if (areaObj != null) {
					
					if(areaObj.optJSONArray("area") != null) {
						arealist = areaObj.optJSONArray("area");
					}else{
						arealist.put(areaObj.optJSONObject("area"));
					}
					String areaname = "";
					String areaid = "";
					for (int j=0; j<arealist.length(); j++) {
						JSONObject item = arealist.getJSONObject(j);
						areaname = areaname + item.getString("areaname") + "  " ;
						areaid = item.getString("areaid");
					}
					house.setAreaId(areaid);
					house.setHouseAddress(areaname);
				}
				// imgurls is fetched here but only used after the scalar fields are set.
				JSONObject msgObjs = Obj.optJSONObject("imgurls");
						
				house.setHouseSourceId(Obj.getString("saleid"));
				house.setWebName(Obj.getString("websitename"));
				house.setWebId(Obj.getString("websiteid"));
				house.setHouseType(Obj.getString("housetype"));
				// Most fields here use getString and so are mandatory. A missing one throws
				// JSONException, and the method returns null.
				house.setHouseTypeId(Obj.getString("House_type_id"));
				house.setHouseName(Obj.getString("communityname"));
				house.setHouseId(Obj.getString("communityid"));
				house.setHouseStreet(Obj.getString("communityaddress"));
				house.setRooms(Obj.getString("room"));
				house.setHalls(Obj.getString("parlor"));
				house.setBathrooms(Obj.getString("toilet"));
				house.setBalconys(Obj.getString("balcony"));
				house.setFloor(Obj.getString("floor"));
				house.setFloorTotal(Obj.getString("floorcount"));
				house.setBuildAge(Obj.getString("year"));
				house.setBuilArea(Obj.getString("area"));
				house.setTotalPrice(Obj.getString("price"));
				house.setTitle(Obj.getString("title"));
				// For these optional text fields, optString gives "" when the key is absent. A
				// JSON null arrives as "null", which is also mapped to "".
				house.setOrientation("null".equals(Obj.optString("toward")) ? "":Obj.optString("toward"));
				house.setEquityType("null".equals(Obj.optString("propertyright")) ? "":Obj.optString("propertyright"));
				house.setFitment("null".equals(Obj.optString("decorationcircs")) ? "":Obj.optString("decorationcircs"));
				house.setTese("null".equals(Obj.optString("tag")) ? "" : Obj.optString("tag"));
				house.setTag("null".equals(Obj.optString("infrastructure")) ? "" :Obj.optString("infrastructure"));
				house.setDescrib(Obj.getString("description"));
				
				
				// housePic is always set, empty when imgurls is absent, so saveSaleHouse can call
				// size() on it safely.
				ArrayList<Image> housePic = new ArrayList<Image>();
				
				if (msgObjs != null) {

					JSONArray msglist = new JSONArray();
					// img may be an array or a single object, and is normalised to an array as in
					// parseJson4Detail.
					if(msgObjs.optJSONArray("img") != null) {
						msglist = msgObjs.getJSONArray("img");
					} else{
						msglist.put(msgObjs.getJSONObject("img"));
					}
					
					for (int i = 0; i < msglist.length(); i++) {
						JSONObject item = msglist.getJSONObject(i);
						Image image = new Image();
						image.setId(item.getString("imageid"));
						image.setUri(getImagePath(item.getString("imgpath")));
						image.setFrom(1);
						image.setName(item.optString("ImageTitle"));
						image.setDescription(item.optString("ImageDescription"));
						housePic.add(image);
					}
				}
				house.setHousePic(housePic);
		        return house;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	return null;
    	
    }
    /**
   	 * 读取二手房的出租房源详情
   	 * @param sourceid 房源id
   	 * @param source
   	 * @return
   	 */
   	public ESFHouse getESFRentSourceDetail(int sourceid, String source){
   		// Same request as the sale detail, with saleid and source, but sent to the rent detail
   		// endpoint.
   		Map<String, Object> params = new LinkedHashMap<String, Object>();
   		ESFHouse house = new ESFHouse();
   		params.put("saleid", sourceid);
   		params.put("source", source);
   		String json = HttpURLConnectionUtil.Connection(app,params, METHOD_ESFHOUSE_RENT_DETAIL, null);
   		if(json != null){
   			house = parseJson4RentDetail(json, house);
   			return house;
   		}else
   			return null;
   	}
   	/**
        * 从服务器返回json当中解析出租房源详情
        * @param json
        * @param house
        * @return
        */
       private ESFHouse parseJson4RentDetail(String json, ESFHouse house){
       	try {
   			JSONObject jsonObjs = new JSONObject(json).getJSONObject("root");
   			int ret = Integer.parseInt(jsonObjs.getString("ret"));
   			if(ret == 0){
   				JSONObject jsonObj = jsonObjs.getJSONObject("data");
   				JSONObject Obj = jsonObj.optJSONObject("item");
   								
   				// Area handling matches the sale parser: names joined with two spaces and the last
   				// areaid kept.
   				JSONObject areaObj = Obj.optJSONObject("areaids");
   				JSONArray arealist = new JSONArray();
   				if (areaObj != null) {
   					
   					if(areaObj.optJSONArray("area") != null) {
   						arealist = areaObj.optJSONArray("area");
   					}else{
   						arealist.put(areaObj.optJSONObject("area"));
   					}
   					String areaname = "";
   					String areaid = "";
   					for (int j=0; j<arealist.length(); j++) {
   						JSONObject item = arealist.getJSONObject(j);
   						areaname = areaname + item.getString("areaname") + "  " ;
   						areaid = item.getString("areaid");
   					}
   					house.setAreaId(areaid);
   					house.setHouseAddress(areaname);
   				}
   				JSONObject msgObjs = Obj.optJSONObject("imgurls");
   						
   				house.setHouseSourceId(Obj.getString("saleid"));
   				house.setWebName(Obj.getString("websitename"));
   				house.setWebId(Obj.getString("websiteid"));
   				house.setHouseType(Obj.getString("housetype"));
   				house.setHouseTypeId(Obj.getString("House_type_id"));
   				house.setHouseName(Obj.getString("communityname"));
   				house.setHouseId(Obj.getString("communityid"));
   				house.setHouseStreet(Obj.getString("communityaddress"));
   				house.setRooms(Obj.getString("room"));
   				house.setHalls(Obj.getString("parlor"));
   				house.setBathrooms(Obj.getString("toilet"));
   				house.setBalconys(Obj.getString("balcony"));
   				house.setFloor(Obj.getString("floor"));
   				house.setFloorTotal(Obj.getString("floorcount"));
   				// Rent fields: renttypename and foregift are optional, while renttype and pay are
   				// required.
   				house.setRentWay(Obj.optString("renttypename"));
   				house.setRentWayId(Obj.getString("renttype"));
   				house.setBuilArea(Obj.getString("area"));
   				house.setRentMonth(Obj.getString("price"));
   				house.setRantMoney(Obj.optString("foregift"));
   				house.setPayWay(Obj.getString("pay"));
   				house.setTitle(Obj.getString("title"));
   				house.setOrientation("null".equals(Obj.optString("toward")) ? "":Obj.optString("toward"));
   				house.setFitment("null".equals(Obj.optString("decorationcircs")) ? "":Obj.optString("decorationcircs"));
   				// Unlike the sale parser, tag is blanked when its text is "0" rather than "null",
   				// so a JSON null tag stays as the text "null".
   				house.setTese(Obj.optString("tag").equals("0") ? "" : Obj.optString("tag"));
   				house.setTag("null".equals(Obj.optString("infrastructure")) ? "" :Obj.optString("infrastructure"));
   				house.setDescrib(Obj.getString("description"));
   				
   				
   				// As in the sale parser, housePic is always set, possibly empty.
   				ArrayList<Image> housePic = new ArrayList<Image>();
   				
   				if (msgObjs != null) {

   					JSONArray msglist = new JSONArray();
   					if(msgObjs.optJSONArray("img") != null) {
   						msglist = msgObjs.getJSONArray("img");
   					} else{
   						msglist.put(msgObjs.getJSONObject("img"));
   					}
   					
   					for (int i = 0; i < msglist.length(); i++) {
   						JSONObject item = msglist.getJSONObject(i);
   						Image image = new Image();
   						image.setId(item.getString("imageid"));
   						image.setUri(getImagePath(item.getString("imgpath")));
   						image.setFrom(1);
   						image.setName(item.optString("ImageTitle"));
   						image.setDescription(item.optString("ImageDescription"));
   						housePic.add(image);
   					}
   				}
   				house.setHousePic(housePic);
   		        return house;
   			}
   		} catch (JSONException e) {
   			e.printStackTrace();
   		}
       	return null;
       	
       }
    /**
	 * 二手房求购求租房源信息
	 * @param house
	 * @return
	 */
	public boolean saveAskHouse(AskHouse house){
		// Fields go out as the AskHouse holds them. On success the id from the reply is written
		// back into house.
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("types", house.getTypes());
		params.put("Id", house.getAid());
    	params.put("Webid", house.getWebid());
    	params.put("Areaid", house.getAreaid());
    	params.put("Areaname", house.getAreaName());
    	params.put("Room", house.getRoom());
    	params.put("parlor", house.getParlor());
    	params.put("toilet", house.getToilet());
    	params.put("price", house.getPrice());
    	params.put("shuoming", house.getShuoming());
    	params.put("housetype", house.getHousetype());
    	params.put("title", house.getTitle());
		
		String json = HttpURLConnectionUtil.Connection(app,params, METHOD_ASKHOUSE_SAVE, null);
		if(json != null){
			return parseJson4AskSave(json, house);
		}else{
			return false;
		}
    	
    }
    
    /**
     * 从服务器返回json当中解析保存结果，成功时写回求购求租id
     * @param json
     * @param house
     * @return
     */
    private boolean parseJson4AskSave(String json, AskHouse house){
    	try {
			JSONObject jsonObjs = new JSONObject(json).getJSONObject("root");
			int ret = Integer.parseInt(jsonObjs.getString("ret"));
			if(ret == 0){
				JSONObject jsonObj = jsonObjs.getJSONObject("data");
				// id is read as a string and replaces the AskHouse's aid only when ret is 0;
				// otherwise aid keeps its old value.
				JSONObject Obj= jsonObj.getJSONObject("item");
				String aid = Obj.getString("id");
				house.setAid(aid);
				return true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	return false;
    	
    }

	// ----------------------- 房源管理（以app调用的静态方法）

	/** 置业顾问自己的房源详情，失败时返回null */
	public static House getHouseDeteil(ZPBApplication app, int houseId)
			throws IOException, XmlPullParserException, LoginErrorException {
		// PropertyBll.getNewHouse runs before the detail request. The detail is then fetched with
		// isBackground true, so the Center endpoint is used, and null is returned on any request
		// or parse failure.
		PropertyBll.getNewHouse(app);
		return new HouseBll(app).getHouseSourceDetail(houseId, true);
	}

	/** 删除房源，ids为逗号分隔的房源id，全部删除成功时返回true */
	public static boolean delete(ZPBApplication app, String ids)
			throws IOException, XmlPullParserException, LoginErrorException {
		HouseBll houseBll = new HouseBll(app);
		// ids is split on commas and each part is trimmed, so "12, 15" deletes 12 and then 15. The
		// loop stops at the first id not answered with 99, and ids before it stay deleted. An
		// empty or non-numeric part throws NumberFormatException.
		for (String id : ids.split(",")) {
			if (houseBll.deleteHouse(Long.parseLong(id.trim())) != 99) {
				return false;
			}
		}
		return true;
	}

	/** 刷新房源，成功时返回true */
	public static boolean refreshHouse(ZPBApplication app, int id)
			throws IOException, XmlPullParserException, LoginErrorException {
		// The int id widens to long for the instance refreshHouse, and only the code 99 counts as
		// success.
		return new HouseBll(app).refreshHouse(id) == 99;
	}

	/**
	 * 读取第pageIndex页（从1开始）的房源，放入清空后的resList
	 * @return 房源总数，没有房源时为0
	 * @throws IOException 请求或解析失败
	 */
	public static int getHouseList(ZPBApplication app, int pageSize, int pageIndex, ArrayList<HouseSimple> resList)
			throws IOException, XmlPullParserException, LoginErrorException {
		ArrayList<HousesSource> sources = new ArrayList<HousesSource>();
		// Page numbers become 1-based row indexes: pageIndex 3 with pageSize 10 gives startIndex
		// (3-1)*10+1 = 21.
		int count = new HouseBll(app).getHouseSourceList(pageSize, (pageIndex - 1) * pageSize + 1, sources);
		// Only -1 signals failure. A count of 0 from ret 5 passes through as an empty list.
		if (count < 0) {
			throw new IOException("房源列表读取失败");
		}
		// resList is cleared only after a successful read, so on failure the caller keeps its
		// previous rows.
		resList.clear();
		for (HousesSource source : sources) {
			HouseSimple item = new HouseSimple();
			item.setId(source.getHid());
			item.setTitle(source.getName());
			item.setLogoUrl(source.getUri());
			item.setArea(source.getArea());
			item.setHuxing(source.getHouseType());
			item.setPrice(source.getPrice());
			item.setDiscountPrice(source.getDiscount());
			// A refresh value of 1 marks a listing as refreshable. optInt gives 0 when the field
			// is absent, which reads as not refreshable.
			item.setCanRefresh(source.getRefresh() == 1);
			resList.add(item);
		}
		return count;
	}

	/** 保存房源到当前楼盘（app.newHouse），成功时写回房源id并返回true */
	public static boolean uploadHouse(ZPBApplication app, House house)
			throws IOException, XmlPullParserException, ReachLimitException, LoginErrorException {
		// The id from PropertyBll.getNewHouse is sent as text under NewHouse01. On success
		// saveHouse also writes the new listing id into house.
		return new HouseBll(app).saveHouse(house, String.valueOf(PropertyBll.getNewHouse(app).getId()));
	}
}
