/*
 * Finds buildings near a coordinate. getBoundingList sends latitude, longitude, distance and
 * paging values, and the parser appends BoundingItem entries to the caller's list. One ResultCode
 * carries ret, msg and total back. It starts as ret 3 with an internal-error message and total -1,
 * so a missing reply reports that default.
 */
package com.renletra.bll;

import android.content.Context;

import com.renletra.model.BoundingItem;
import com.renletra.model.ResultCode;
import com.renletra.util.HttpURLConnectionUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @funcs:地图找房
 */
public class MapListBll extends BaseBll{
	
	private static final String METHOD_BOUNDING_MAPLIST = "http://api.housing.example/api/zygw/Center/GetNewHouseListByMap";

	public MapListBll(Context context) {
		super(context);
	}
	
	/**
	 * @Title: getBoundingList
	 * @Description: 位置找房
	 * @param  lat 纬度, lon 经度, pageSize 每页显示的条数, startIndex 索引
	 * @return 结果码,错误码3：内部错误
	 */
	public ResultCode getBoundingList(double lat, double lon, int distance, int pageSize, int startIndex, ArrayList<BoundingItem> list) {
		ResultCode r = new ResultCode();
		r.setRet(3);
		r.setMsg("内部错误");
		r.setTotal(-1);
	
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		// Latitude is sent as ey, longitude as ex, page size as j and start index as i.
		params.put("ey", lat);
		params.put("ex", lon);
		params.put("distance", distance);
		params.put("j", pageSize);
		params.put("i", startIndex);
		String jsonResult = HttpURLConnectionUtil.Connection(app, params, METHOD_BOUNDING_MAPLIST, null);
		
		if(jsonResult != null){
			r = parseJson4Bounding(jsonResult, r, startIndex, list);
		}
		return r;
	}
	
	private ResultCode parseJson4Bounding(String jsonResult, ResultCode result, int startIndex, ArrayList<BoundingItem> boundingList) {
		try {
			JSONObject jsonObjs = new JSONObject(jsonResult).getJSONObject("root");
			int ret = Integer.parseInt(jsonObjs.getString("ret"));
			String msg = jsonObjs.getString("msg");
			
			// ret and msg are copied before the ret check, so a non-zero server code replaces the
			// default 3 while total stays -1. A JSONException after this point keeps whatever was
			// already set.
			result.setRet(ret);
			result.setMsg(msg);
			if (ret==0) {
				JSONObject jsonObj = jsonObjs.getJSONObject("data");
				int total = jsonObj.getInt("AllCount");
				result.setTotal(total);
				
				JSONArray boundinglist = new JSONArray();
				// total 1, or total equal to startIndex, reads item as one object; for example,
				// AllCount 1 gives a one-element list.
				if (total == 1 || total == startIndex) {
					JSONObject Obj = jsonObj.getJSONObject("item");
					boundinglist.put(Obj);
				} else {
					boundinglist = jsonObj.getJSONArray("item");
				}

				for (int i = 0; i < boundinglist.length(); i++) {

					JSONObject bObject = boundinglist.getJSONObject(i);
					BoundingItem item = new BoundingItem();
					item.setBid(bObject.getInt("HouseID"));
					// Area is always blank, and missing lat or lng values default to 0.
					item.setArea("");
					item.setStree(bObject.getString("Address"));  
					item.setTitle(bObject.getString("AreaName"));
					item.setImgpath(getImagePath(bObject.getString("ImgUrl")));
					item.setNewNum(bObject.optString("newNum"));
					item.setShhNum(bObject.optString("esfNum"));
					item.setRentNum(bObject.optString("RentNum"));
					item.setLat(Float.valueOf(bObject.optString("lat", "0")));
					item.setLon(Float.valueOf(bObject.optString("lng", "0")));

					boundingList.add(item);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

}
