/*
 * Wraps the property endpoints for a consultant's houses: searching houses by city and name,
 * binding and unbinding a house, listing bound houses, and loading a house's detail and extra
 * info. Each public method builds an ordered parameter map and passes it, with an endpoint URL and
 * an interface name, to HttpURLConnectionUtil.Connection. When text comes back, a private parser
 * reads its "root" object. List methods fill a list supplied by the caller and return a count or
 * status, bind and unbind return 99 or 100, and the detail methods return model objects. The
 * static getNewHouse chains getBindList and getModelHouse to fill app.newHouse once.
 */
package com.renletra.bll;

import android.content.Context;
import android.util.Log;

import com.renletra.application.ZPBApplication;
import com.renletra.model.Image2;
import com.renletra.model.NewHouse;
import com.renletra.model.Property;
import com.renletra.model.PropertyInfo;
import com.renletra.util.HttpURLConnectionUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields beyond the constants below; every request passes the app reference inherited from
 * BaseBll, so one instance can be reused for any sequence of calls.
 */
public class PropertyBll extends BaseBll {
	private static final String GET_BINDLIST_NAME = "MyHouseList";// 已绑定列表接口名字
	private static final String BINDING_PRO_NAME = "insertHouse";// 绑定楼盘的接口名字
	private static final String DEL_PRO_NAME = "delmyHouse";// 解除绑定接口名字
	private static final String PROPERTY_LIST_NAME = "HouseList";// 楼盘接口名字

	private static final String METHOD_PROPERTY_LIST = "http://api.house-app.example/api/zygw/Center/HouseList";// 未绑定地址

	private static final String METHOD_GET_BINDLIST = "http://api.house-app.example/api/zygw/Center/MyHouseList";// 已绑定地址

	private static final String METHOD_BINDING_PRO = "http://api.house-app.example/api/zygw/Center/insertHouse";

	private static final String METHOD_DEL_PRO = "http://api.house-app.example/api/zygw/Center/delmyHouse";

	public PropertyBll(Context context) {
		super(context);
	}

	/**
	 * 获取楼盘列表
	 * 
	 * @param area
	 *            城市id
	 * @param name
	 *            楼盘名字
	 * @param resList
	 *            查询到的结果集
	 * @return 返回获取列表的状态
	 */
	public int getPropertyList(int area, String name, ArrayList<Property> resList) {
		// Stays -1 when the request gives no text, so callers can tell a failed request apart from
		// 0, which means the server found nothing.
		int ret = -1;
		String jsonString = null;
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		// LinkedHashMap keeps the name entry ahead of the city id whenever the map is iterated.
		map.put("NewHouse02", name);
		map.put("WebsiteID_01", area);
		jsonString = HttpURLConnectionUtil.Connection(app, map, METHOD_PROPERTY_LIST, PROPERTY_LIST_NAME);
		if (jsonString != null) {
			// Results are appended to resList, which is never cleared here, so a reused list keeps
			// its earlier entries.
			ret = parseJson4List(jsonString, resList);
		}
		return ret;
	}

	// 解析楼盘列表的返回值
	private int parseJson4List(String jsonString, ArrayList<Property> resList) {
		// Returns the server's total on ret 0 and 0 on ret 5; any other ret, or JSON that cannot
		// be read, gives -1.
		int ret = -1;
		try {
			JSONObject root = new JSONObject(jsonString);
			JSONObject array = root.getJSONObject("root");
			int result = array.getInt("ret");
			if (result == 0) {
				JSONObject data = array.getJSONObject("data");
				// 获取总条目数
				ret = data.getInt("total");
				JSONArray listArray = new JSONArray();
				// The server sends item as a lone object when total is 1 and as an array
				// otherwise, so the single object is wrapped to let one loop handle both shapes;
				// e.g. total 1 with one item object yields a one-element array.
				if (ret == 1) {// 只有返回一条数据的情况下
					JSONObject item = data.getJSONObject("item");
					// 加其作为数组的一个元素
					listArray.put(item);
				} else {
					// 有多条数据的情况下
					listArray = data.getJSONArray("item");
				}
				for (int i = 0; i < listArray.length(); i++) {// 对小数组的每个对象进行解析
					JSONObject clientObj = listArray.getJSONObject(i);
					Property pInfo = new Property();
					pInfo.setPid(clientObj.getString("NewHouse01"));
					pInfo.setPname(clientObj.getString("NewHouse02"));
					// A JSONException partway through leaves the earlier items in resList while
					// the method returns -1.
					resList.add(pInfo);
				}

			} else if (result == 5) {
				ret = 0; // 没有找到数据
			}
		} catch (JSONException e) {
			ret = -1;
		}
		return ret;
	}

	/**
	 * 尝试绑定楼盘
	 * 
	 * @param pIdStr
	 *            新房Id的字符串
	 * @return 新房服务器返回的绑定状态
	 */
	public int bindingProperty(String pIdStr) {
		// 100 is the failure code and is kept when no text arrives; only a server ret of 0 turns
		// it into 99.
		int ret = 100;
		String jsonString = null;
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("NewHouse01", pIdStr);
		jsonString = HttpURLConnectionUtil.Connection(app, map, METHOD_BINDING_PRO, BINDING_PRO_NAME);
		if (jsonString != null) {
			ret = parseJson4Binding(jsonString);
		}
		return ret;
	}

	// 解析绑定楼盘的返回值
	private int parseJson4Binding(String resultJson) {
		int ret = 100;
		try {
			JSONObject root = new JSONObject(resultJson);
			JSONObject jsonObjs = root.getJSONObject("root");
			// e.g. ret 0 maps to 99 and ret 3 maps to 100; if getInt throws, ret is still 100, so
			// every failure also yields 100.
			ret = jsonObjs.getInt("ret");
			if (ret == 0) {
				ret = 99;
			} else
				ret = 100;
		} catch (JSONException e) {
			e.printStackTrace();
			return ret;
		}
		return ret;
	}

	/**
	 * 获取己绑定楼盘列表
	 * 
	 * @param pid
	 *            楼盘ID
	 * @param resList
	 *            查询到的结果集
	 * @return 查询的状态
	 */
	public int getBindList(String pid, ArrayList<Property> resList) {
		String jsonString = null;
		// A null pid calls the Connection overload without a parameter map, which is how
		// getNewHouse asks for every bound house.
		if(pid!=null){
			Map<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("NewHouse01", pid);
			jsonString = HttpURLConnectionUtil.Connection(app, map, METHOD_GET_BINDLIST, GET_BINDLIST_NAME);
		}else{
			jsonString = HttpURLConnectionUtil.Connection(app, METHOD_GET_BINDLIST, GET_BINDLIST_NAME); 
		}
		int ret = -1;
		if (jsonString != null) {
			ret = parseJson4List_2(jsonString, resList);
		}
		return ret;
	}

	// 解析楼盘列表的返回值
	private int parseJson4List_2(String jsonString, ArrayList<Property> result) {
		int ret = -1;
		try {
			JSONObject root = new JSONObject(jsonString);
			JSONObject jsonObjs = root.getJSONObject("root");
			// getString followed by parseInt accepts ret both as a JSON number and as a quoted
			// number, e.g. 0 or "0".
			int status = Integer.parseInt(jsonObjs.getString("ret"));
			if (status == 0) { // 返回数据成功
				JSONObject jsonObj = jsonObjs.getJSONObject("data");
				// 获取总条目数
				ret = jsonObj.getInt("total");
				JSONArray bindlist = new JSONArray();
				if (ret == 1) {// 只有返回一条数据的情况下
					JSONObject Obj = jsonObj.getJSONObject("item");
					// 加其作为数组的一个元素
					bindlist.put(Obj);
				} else {
					// 有多条数据的情况下
					bindlist = jsonObj.getJSONArray("item");
				}
				for (int i = 0; i < bindlist.length(); i++) {// 对小数组的每个对象进行解析
					JSONObject proObj = bindlist.getJSONObject(i);
					Property item = new Property();
					item.setPid(proObj.getString("NewHouse01"));
					item.setPname(proObj.getString("NewHouse02"));
					result.add(item);
				}
			} else if (status == 5) {
				// Status 5 means nothing is bound, so 0 is returned and result is left untouched;
				// any other status keeps -1.
				ret = 0;
			}
		} catch (JSONException e) {
			ret = -1;
		}
		return ret;
	}

	public int deleteProperty(String pid) {
		// Uses the same codes as bindingProperty: 99 on a server ret of 0, and 100 otherwise or
		// when no text arrives.
		int ret = 100;
		String json = null;
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("NewHouse01", pid);// 楼盘id
		json = HttpURLConnectionUtil.Connection(app, map, METHOD_DEL_PRO, DEL_PRO_NAME);
		if (json != null) {
			ret = parseJson4Del(json);
		}
		return ret;
	}

	// 解析解除绑定的返回值
	private int parseJson4Del(String result) {
		int ret = 100;
		try {
			JSONObject root = new JSONObject(result);
			JSONObject jsonObjs = root.getJSONObject("root");
			ret = jsonObjs.getInt("ret");
			if (ret == 0) {
				ret = 99;
			} else
				ret = 100;
		} catch (JSONException e) {
			e.printStackTrace();
			return ret;
		}
		return ret;
	}

	// 获取楼盘详情信息
	public NewHouse getModelHouse(String propertyId) {
		// Null is returned only when the request gives no text; once text arrives, the parser
		// always returns a NewHouse, possibly with few or no fields set.
		NewHouse newHouse = null;
		String jsonString = null;
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("hid", propertyId);
		jsonString = HttpURLConnectionUtil.Connection(app, map,
				"http://api.house-app.example/api/zygw/Center/GetNewHouseOne", "GetNewHouseOne");
		if (jsonString != null) {
			newHouse = parseJson4houseDetail(jsonString);
		}
		return newHouse;
	}

	private NewHouse parseJson4houseDetail(String result) {
		// Created first so that every failure path still returns it; fields set before an
		// exception keep their values.
		NewHouse newHouse = new NewHouse();
		try {
			JSONObject jsonObjs = new JSONObject(result);
			JSONObject jsonObject = jsonObjs.getJSONObject("root");

			jsonObject.optString("errorcode");
			jsonObject.optString("msg");
			Integer.parseInt(jsonObject.optString("ret"));

			// This catch takes any error from data onward, so a required object that is missing
			// stops the filling at that point, and the partly filled house is still returned.
			try {
				JSONObject dataobj = jsonObject.getJSONObject("data");

				JSONObject obj = dataobj.getJSONObject("item");

				// optInt and optString give 0 and an empty string for missing keys, so absent
				// scalar fields never throw.
				newHouse.setId(obj.optInt("NewHouse01"));
				newHouse.setName(obj.optString("NewHouse02"));
				newHouse.setAddress(obj.optString("NewHouse04"));
				newHouse.setHouseholds(obj.optInt("NewHouse07"));
				// An empty or non-numeric NewHouse08 makes parseFloat throw, and the catch stores
				// 0 instead of ending the parse; the three blocks below follow the same rule.
				try {
					newHouse.setTotalArea(Float.parseFloat(obj.optString("NewHouse08")));
				} catch (Exception e) {
					newHouse.setTotalArea(Float.valueOf("0"));
					Log.e("LOGCAT", "PropertyBll中得setTotalArea解析有问题，可能空值");
				}
				try {
					newHouse.setGreenRate(Float.parseFloat(obj.optString("NewHouse09")));
				} catch (Exception e) {
					newHouse.setGreenRate(0F);
					Log.e("LOGCAT", "PropertyBll中得setGreenRate解析有问题，可能空值");
				}
				try {
					newHouse.setVolumeRate(Float.parseFloat(obj.optString("NewHouse10")));
				} catch (Exception e) {
					newHouse.setVolumeRate(Float.valueOf("0"));
					Log.e("LOGCAT", "PropertyBll中得setVolumeRate解析有问题，可能空值");
				}
				try {
					newHouse.setConstructionArea(Float.parseFloat(obj.optString("NewHouse11")));
				} catch (Exception e) {
					newHouse.setConstructionArea(0F);
					Log.e("LOGCAT", "PropertyBll中得setConstructionArea解析有问题，可能空值");
				}
				newHouse.setPhone(obj.optString("NewHouse22"));
				newHouse.setPriceInfo(obj.optString("PriceInfo"));
				newHouse.setPriceUnit(obj.optString("Gxh_House_NewHouse_priceunit"));
				newHouse.setOpenDesc(obj.optString("NewHouse37"));
				newHouse.setPublish(obj.optString("NewHouse38"));
				newHouse.setState(obj.optString("saleState"));
				newHouse.setRegion(obj.optString("NewHouse31"));
				newHouse.setWuType(obj.optString("NewHouse45"));
				newHouse.setClickCount(obj.optInt("NewHouse39"));
				newHouse.setDynamic(obj.optString("Dynamic"));
				newHouse.setDecoration(obj.optString("NewHouse42"));
				newHouse.setSourceCount(obj.optInt("hscount"));

				newHouse.setLogo(getImagePath(obj.optString("ImgPath")));
				newHouse.setPropertyCost(obj.optString("NewHouse21"));
				newHouse.setOnSaleAddress(obj.optString("NewHouse05"));
				newHouse.setDeveloper(obj.optString("Developer"));
				newHouse.setProperty(obj.optString("Property"));
				newHouse.setPersonalCount(obj.optInt("PersonalCount"));
				newHouse.setPrice(obj.optInt("price"));
				newHouse.setDynamicDate(obj.optString("DyDate"));

				newHouse.setNearby_bus(obj.optString("bus"));
				newHouse.setNearby_metro(obj.optString("subway"));
				newHouse.setNearby_school(obj.optString("school"));
				newHouse.setNearby_store(obj.optString("mall"));
				newHouse.setNearby_other(obj.optString("memo"));
				newHouse.setResultImageCount(obj.optInt("xgCount"));
				newHouse.setDecorationImageCount(obj.optInt("ybCount"));

				// ybImg is read only when ybCount is positive, so a zero count leaves the
				// decoration path unset.
				if (newHouse.getDecorationImageCount() > 0) {
					newHouse.setDecorationImagePath(getImagePath(obj.optString("ybImg")));
				}

				// huCount decides both whether model_imgs is read and its shape: 1 means item is
				// one object, more than 1 means an array, and 0 skips the block.
				newHouse.setHuxingImageCount(obj.optInt("huCount"));
				if (newHouse.getHuxingImageCount() > 0) {
					ArrayList<Image2> huxingImagePaths = newHouse.getHuxingImagePaths();
					// If model_imgs is absent despite a positive count, getJSONObject throws and
					// the inner catch ends parsing here, so the real-photo fields stay unset.
					JSONObject huxingImage1 = obj.getJSONObject("model_imgs");
					JSONArray huxingArray = new JSONArray();
					if (newHouse.getHuxingImageCount() == 1) {// 只有返回一条数据的情况下
						JSONObject item = huxingImage1.getJSONObject("item");
						// 加其作为数组的一个元素
						huxingArray.put(item);
					} else {
						// 有多条数据的情况下
						huxingArray = huxingImage1.getJSONArray("item");
					}
					for (int i = 0; i < huxingArray.length(); i++) {// 对小数组的每个对象进行解析
						JSONObject huxingObj = huxingArray.getJSONObject(i);
						Image2 item = new Image2();
						item.setPath(getImagePath(huxingObj.optString("ModelImg")));
						item.setMessage1(huxingObj.optString("ModelName"));
						item.setMessage2(huxingObj.optString("Model"));
						item.setMessage3(huxingObj.optString("Area"));
						huxingImagePaths.add(item);
					}
				}
				// sjCount drives the real photos the same way huCount drives the model images;
				// only sjImg is read from each item.
				newHouse.setRealImageCount(obj.optInt("sjCount"));
				if (newHouse.getRealImageCount() > 0) {
					ArrayList<Image2> realImagePaths = newHouse.getRealImagePaths();
					JSONObject realImage1 = obj.getJSONObject("sj_imgs");
					JSONArray realArray = new JSONArray();
					if (newHouse.getRealImageCount() == 1) {// 只有返回一条数据的情况下
						JSONObject item = realImage1.getJSONObject("item");
						// 加其作为数组的一个元素
						realArray.put(item);
					} else {
						// 有多条数据的情况下
						realArray = realImage1.getJSONArray("item");
					}
					for (int i = 0; i < realArray.length(); i++) {// 对小数组的每个对象进行解析
						JSONObject realObj = realArray.getJSONObject(i);
						Image2 realImage = new Image2();
						realImage.setPath(getImagePath(realObj.optString("sjImg")));
						realImagePaths.add(realImage);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
		}
		// When the outer JSON or its root cannot be read, the object is returned with no fields
		// set.
		return newHouse;
	}

	public PropertyInfo getHousesInfo(String hid, String type) {
		PropertyInfo res = null;
		String jsonString = null;
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("hid", hid);
		map.put("type", type);
		jsonString = HttpURLConnectionUtil.Connection(app, map,
				"http://api.house-app.example/api/zygw/Center/GetNewhouseOtherInfo", "GetNewhouseOtherInfo");
		if (jsonString != null) {
			res = parseJson4houseInfo(jsonString);
		}

		return res;
	}

	private PropertyInfo parseJson4houseInfo(String result) {
		PropertyInfo houseinfo = new PropertyInfo();
		try {
			JSONObject root = new JSONObject(result);
			JSONObject jsonObjs = root.getJSONObject("root");
			jsonObjs.optString("errorcode");
			jsonObjs.optString("msg");
			Integer.parseInt(jsonObjs.optString("ret"));
			JSONObject jsonObj = jsonObjs.getJSONObject("data");
			// The key here is Item with a capital I, unlike item in the other responses.
			JSONObject obj = jsonObj.getJSONObject("Item");
			houseinfo.setBus(obj.optString("bus"));
			houseinfo.setEnvironment(obj.optString("environment"));
			houseinfo.setOtherInfo(obj.optString("OtherInfo"));
			houseinfo.setProjectInfo(obj.optString("ProjectInfo"));
		} catch (JSONException e) {
			e.printStackTrace();
			// Together with a missing response, this makes null the single signal of failure for
			// getHousesInfo.
			houseinfo = null;
		}
		return houseinfo;
	}

	/**
	 * 置业顾问所属的楼盘（app.newHouse）：还没有读取时，读取已绑定的第一个楼盘的详情
	 */
	public static NewHouse getNewHouse(ZPBApplication app) {
		// An id of 0 marks app.newHouse as not yet loaded, so a house that is already loaded is
		// returned with no request; app.newHouse must already be non-null.
		if (app.newHouse.getId() == 0) {
			PropertyBll bll = new PropertyBll(app);
			ArrayList<Property> binList = new ArrayList<Property>();
			// Only a positive count reaches binList.get(0), so the first bound house is used; 0 or
			// -1 leaves app.newHouse as it was, and the next call tries again.
			if (bll.getBindList(null, binList) > 0) {
				NewHouse newHouse = bll.getModelHouse(binList.get(0).getPid());
				// getModelHouse is non-null whenever the server answered, so a partly parsed house
				// can replace the placeholder; if its id is still 0, the lookup repeats on the
				// next call.
				if (newHouse != null) {
					app.newHouse = newHouse;
				}
			}
		}
		return app.newHouse;
	}
}
