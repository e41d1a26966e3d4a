/*
 * Fetches the detail of one rental listing by saleid and maps the reply onto a HotRentHouseDetail.
 * getHotRentHousDetail posts the id and passes the body to parseJson. parseJson walks root, then
 * data, then item, and copies each field with opt getters, so an absent key falls back to a
 * default value. Area ids and images may arrive as one object or as an array; both shapes end up
 * as lists. No reply, a ret of 4, or any failure while reading data returns null instead of a
 * partly filled object.
 */
package com.renletra.bll;

import android.content.Context;

import com.renletra.model.AreaHouse;
import com.renletra.model.HotRentHouseDetail;
import com.renletra.model.Image;
import com.renletra.util.HttpURLConnectionUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HotRentHousDetailBll extends BaseBll {
	
	public HotRentHousDetailBll(Context context) {
		super(context);
	}
	
	/**
	 * 接口地址
	 * 
	 */
	private static final String METHOD_HOTSECONDHANDDETAIL_LIST = "http://api.estate.example/api/esf/rent/detail";			// 出租房详情
	private static final String HOTSECONDHANDDETAIL_NAME = "detail";
	
	/**
	 * 获取热门出租房源详情接口
	 * 参数：saleid：房源saleid
	 * 
	 * @param saleid
	 * @return HotRentHouseDetail
	 */
	public HotRentHouseDetail getHotRentHousDetail(int saleid){
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("saleid", saleid);
		
		String result = HttpURLConnectionUtil.Connection(app, map, METHOD_HOTSECONDHANDDETAIL_LIST,HOTSECONDHANDDETAIL_NAME);
		// When Connection returns null, parsing is skipped and the method returns null.
		if (result != null) {
			return parseJson(result);
		}
		return null;
	}
	
	private HotRentHouseDetail parseJson(String json){
		HotRentHouseDetail hotSecondHandDetail = new HotRentHouseDetail();
		String ercode = ""; String err="";
		try {
			JSONObject jobject = new JSONObject(json);
			JSONObject jsonObj = jobject.getJSONObject("root");
			// 返回码
			ercode = jsonObj.optString("errorcode");
			err = jsonObj.optString("msg");
			String result = jsonObj.optString("ret");
			// ret must parse as an integer. A missing ret makes optString return "", parseInt then
			// throws, and the outer catch returns null.
			int ret=Integer.parseInt(result);
			// Only ret 4 is treated as "no detail"; every other code, including other non-zero
			// codes, goes on to read data.
			if(ret==4){
				return null;
			}else{
			    try{
					JSONObject jsonObj2 = jsonObj.getJSONObject("data");
					// totle 类型
					String total=jsonObj2.optString("total");
					// total must also be numeric: an empty or non-numeric total throws here, and
					// the inner catch returns null.
					int totle=Integer.parseInt(total);
					JSONArray array = new JSONArray();
					JSONObject jsonObj3 = new JSONObject();
					// 类型item
					jsonObj3 = jsonObj2.getJSONObject("item");
					// Decimal fields are converted only when not empty, because Float.valueOf("")
					// would throw and discard the whole detail. When one is absent its setter is
					// skipped; for example, area "89.5" becomes 89.5f.
					if(!jsonObj3.optString("area").equals("")){
						float area = Float.valueOf(jsonObj3.optString("area"));
						hotSecondHandDetail.setArea(area);
					}
					
					String avatar = jsonObj3.optString("avatar");
					hotSecondHandDetail.setAvatar(avatar);
					int balcony = jsonObj3.optInt("balcony");
					hotSecondHandDetail.setBalcony(balcony);
					String communityaddress = jsonObj3.optString("communityaddress");
					hotSecondHandDetail.setCommunityaddress(communityaddress);
					String communityid = jsonObj3.optString("communityid");
					hotSecondHandDetail.setCommunityid(communityid);
					String createdate = jsonObj3.optString("createdate");
					hotSecondHandDetail.setCreatedate(createdate);
					String decorationcircs = jsonObj3.optString("decorationcircs");
					hotSecondHandDetail.setDecorationcircs(decorationcircs);
					String description = jsonObj3.optString("description");
					hotSecondHandDetail.setDescription(description);
					int floor = jsonObj3.optInt("floor");
					hotSecondHandDetail.setFloor(floor);
					int floorcount = jsonObj3.optInt("floorcount");
					hotSecondHandDetail.setFloorcount(floorcount);
					
					// Joins four string fields into a room/hall/kitchen/bath label: room 3, parlor
					// 2, kitchen 1 and toilet 1 give "3房2厅1厨1卫". A missing field leaves its number
					// out, e.g. "房2厅1厨1卫".
					String housetype=jsonObj3.optString("room")+"房"+jsonObj3.optString("parlor")+"厅"+jsonObj3.optString("kitchen")+"厨"+jsonObj3.optString("toilet")+"卫";
					hotSecondHandDetail.setHousetype(housetype);
					String infrastructure = jsonObj3.optString("infrastructure");
					hotSecondHandDetail.setInfrastructure(infrastructure);
					
					int intermediaryorder = jsonObj3.optInt("intermediaryorder");
					hotSecondHandDetail.setIntermediaryorder(intermediaryorder);
					
					int kitchen = jsonObj3.optInt("kitchen");
					hotSecondHandDetail.setKitchen(kitchen);
					String latitude = jsonObj3.optString("latitude");
					hotSecondHandDetail.setLatitude(latitude);
					String longitude = jsonObj3.optString("longitude");
					hotSecondHandDetail.setLongitude(longitude);
					String mobilephone = jsonObj3.optString("mobilephone");
					hotSecondHandDetail.setMobilephone(mobilephone);
					int parlor = jsonObj3.optInt("parlor");
					hotSecondHandDetail.setParlor(parlor);
					int piccount = jsonObj3.optInt("piccount");
					hotSecondHandDetail.setPiccount(piccount);
					if(!jsonObj3.optString("price").equals("")){
						float price = Float.valueOf(jsonObj3.optString("price"));
						hotSecondHandDetail.setPrice(price);
					}
					if(!jsonObj3.optString("propertyfees").equals("")){
						float propertyfees = Float.valueOf(jsonObj3.optString("propertyfees"));
						hotSecondHandDetail.setPropertyfees(propertyfees);
					}
					String propertyright = jsonObj3.optString("propertyright");
					hotSecondHandDetail.setPropertyright(propertyright);
					String refreshtime = jsonObj3.optString("refreshtime");
					hotSecondHandDetail.setRefreshtime(refreshtime);
					int room = jsonObj3.optInt("room");
					hotSecondHandDetail.setRoom(room);
					int saleid = jsonObj3.optInt("saleid");
					hotSecondHandDetail.setSaleid(saleid);
					int fid = jsonObj3.optInt("fid");
					hotSecondHandDetail.setFid(fid);
					String sell_endtime = jsonObj3.optString("sell_endtime");
					hotSecondHandDetail.setSell_endtime(sell_endtime);
					String store = jsonObj3.optString("store");
					hotSecondHandDetail.setStore(store);
					int storeorder = jsonObj3.optInt("storeorder");
					hotSecondHandDetail.setStoreorder(storeorder);
					String tag = jsonObj3.optString("tag");
					hotSecondHandDetail.setTag(tag);
					int taxation = jsonObj3.optInt("taxation");
					hotSecondHandDetail.setTaxation(taxation);
					String title = jsonObj3.optString("title");
					hotSecondHandDetail.setTitle(title);
					String todeploy = jsonObj3.optString("todeploy");
					hotSecondHandDetail.setTodeploy(todeploy);
					int toilet = jsonObj3.optInt("toilet");
					hotSecondHandDetail.setToilet(toilet);
					String toward = jsonObj3.optString("toward");
					hotSecondHandDetail.setToward(toward);
					int uid = jsonObj3.optInt("uid");
					hotSecondHandDetail.setUid(uid);
					String updatedate = jsonObj3.optString("updatedate");
					hotSecondHandDetail.setUpdatedate(updatedate);
					int updateuser = jsonObj3.optInt("updateuser");
					hotSecondHandDetail.setUpdateuser(updateuser);
					int usertypeid = jsonObj3.optInt("usertypeid");
					hotSecondHandDetail.setUsertypeid(usertypeid);
					int views = jsonObj3.optInt("views");
					hotSecondHandDetail.setViews(views);
					int websiteid = jsonObj3.optInt("websiteid");
					hotSecondHandDetail.setWebsiteid(websiteid);
					String websitename = jsonObj3.optString("websitename");
					hotSecondHandDetail.setWebsitename(websitename);
					int year = jsonObj3.optInt("year");
					hotSecondHandDetail.setYear(year);
					
					String communityname = jsonObj3.optString("communityname");
					hotSecondHandDetail.setCommunityname(communityname);
					String company = jsonObj3.optString("company");
					hotSecondHandDetail.setCompany(company);
					// The pay text comes from renttypename, while RentType below keeps the numeric
					// code.
					String pay = jsonObj3.optString("renttypename");
					hotSecondHandDetail.setPay(pay);
					int RentType=jsonObj3.optInt("RentType");
					hotSecondHandDetail.setRentType(RentType);
					
					ArrayList<AreaHouse> arrayList = new ArrayList<AreaHouse>();
					//取出areaids的数组item

					JSONObject areaids = jsonObj3.optJSONObject("areaids");
					// Without areaids the list stays empty, but it is still set below, so a
					// successful parse always gives the detail a list.
					if(areaids!=null){
						// optJSONArray tells the two shapes apart: an array is used as it is, and
						// a single object is wrapped into the empty array created above. If area
						// is neither, getJSONObject throws and the detail becomes null.
						if(areaids.optJSONArray("area")!=null){
							array=areaids.getJSONArray("area");
						}else{
							array.put(areaids.getJSONObject("area"));
						}
						for (int i = 0; i < array.length(); i++) {
							JSONObject areaObj = array.getJSONObject(i);
							AreaHouse hotSecondHand1=new AreaHouse();
							hotSecondHand1.setAreadepth(areaObj.optInt("areadepth"));
							hotSecondHand1.setAreaid(areaObj.optInt("areaid"));
							hotSecondHand1.setAreaname(areaObj.optString("areaname"));
							arrayList.add(hotSecondHand1);
							System.out.println("area.toString()—》："+hotSecondHand1.toString());
						}
					}
					hotSecondHandDetail.setArealist(arrayList);
					//图片
					try{
						JSONObject imgurlsobj=jsonObj3.optJSONObject("imgurls");
						if(imgurlsobj!=null){								
							JSONArray imgarray = new JSONArray();
							//得到imglist
							if(imgurlsobj.optJSONArray("img")!=null){
								imgarray=imgurlsobj.getJSONArray("img");
							}else{
								imgarray.put(imgurlsobj.getJSONObject("img"));
							}
							ArrayList<Image> imgurlList = new ArrayList<Image>();
							for (int i = 0; i < imgarray.length(); i++) {							
								JSONObject itemobj1 = imgarray.getJSONObject(i);
								Image image1 = new Image();
								// Each image path passes through the inherited getImagePath before
								// it is stored; imageid is kept as a string.
								image1.setUri(getImagePath(itemobj1.optString("imgpath")));
								image1.setId(itemobj1.optString("imageid"));
								imgurlList.add(image1);
							}
							System.out.println("imgurlList.size()---->:"+imgurlList.size());
							hotSecondHandDetail.setImgurls(imgurlList);
						}
					}catch (Exception e) {
						e.printStackTrace();
					}
				
					System.out.println("hotSecondHandDetail.toString()()--->:" + hotSecondHandDetail.toString());
			    }catch(Exception e){
			    	e.printStackTrace();
			    	// Any failure while reading data or item drops the partly filled object and
			    	// returns null.
			    	return null;
			    }
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return hotSecondHandDetail;
	}

}
