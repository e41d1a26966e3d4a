/*
 * Lists and deletes a user's sale and rent housing listings over HTTP. Both list methods send the
 * same paging and filter parameters to different endpoints and share one parser. That parser
 * builds JSaleProperty display objects whose strings already carry labels and units, with isSale
 * choosing sale or rent wording. List calls return the server total, 0 for ret 5, or -1 on
 * failure; the delete calls share a parser returning 99, 127 or 100.
 */
package com.renletra.bll;

import android.content.Context;

import com.renletra.model.JSaleProperty;
import com.renletra.util.HttpURLConnectionUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JPropertyManagerBll extends BaseBll {

	private static final String METHOD_SALE_LIST = "http://api.housing.example/api/esf/sale/myhouse";
	private static final String METHOD_RENT_LIST = "http://api.housing.example/api/esf/rent/myhouse";
	private static final String METHOD_DELETE_SALE = "http://api.housing.example/api/esf/sale/del";
	private static final String METHOD_DELETE_RENT = "http://api.housing.example/api/esf/rent/del";

	public JPropertyManagerBll(Context context) {
		super(context);
	}

	/**
	 * 出售房源列表
	 * 
	 * @param list
	 * @return
	 */
	public int getSaleHouseList(int startindex, int pageSite, int type, int trustType,
			ArrayList<JSaleProperty> list) {

		int result = -1;
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("startindex", startindex);
		params.put("pageSite", pageSite);
		params.put("type", type);
		params.put("trustType", trustType);

		String jsonResult = null;
		jsonResult = HttpURLConnectionUtil.Connection(app, params,
				METHOD_SALE_LIST, null);

		if (jsonResult != null) {
			result = parseJson4SourceList(jsonResult, list, startindex, type,
					true);
		}
		return result;
	}

	/**
	 * Appends to sourceList without clearing it; a JSONException midway keeps the items already
	 * added but returns -1.
	 */
	private int parseJson4SourceList(String jsonResult,
			ArrayList<JSaleProperty> sourceList, int startindex, int type,
			boolean isSale) {
		int result = -1;
		try {
			JSONObject jsonObjs = new JSONObject(jsonResult)
					.getJSONObject("root");
			int ret = Integer.parseInt(jsonObjs.getString("ret"));
			if (ret==0) {

				JSONObject jsonObj = jsonObjs.getJSONObject("data");
				int i = jsonObj.getInt("total");
				JSONArray houseSourcelist = new JSONArray();
				// A total of 1, or a total equal to startindex, means item is read as a single
				// object wrapped in a new array. For example, total 20 with startindex 1 reads
				// item as an array.
				if (i == 1 || i == startindex) {
					JSONObject Obj = jsonObj.optJSONObject("item");
					houseSourcelist.put(Obj);
				} else {
					houseSourcelist = jsonObj.getJSONArray("item");
				}
				for (int index = 0; index < houseSourcelist.length(); ++index) {
					JSONObject sourceObj = houseSourcelist.getJSONObject(index);
					JSaleProperty item = new JSaleProperty();
					item.setSid(sourceObj.getInt("saleid"));
					item.setTitle(sourceObj.getString("title"));
					item.setHouses(sourceObj.getString("communityname"));
					// room and parlor are joined with the room and hall characters; for example,
					// room 3 and parlor 2 give 3房2厅.
					item.setHuxing(sourceObj.getString("room") + "房"
							+ sourceObj.getString("parlor") + "厅");
					item.setArea(sourceObj.getString("area") + "㎡");
					item.setUrl(getImagePath(sourceObj.optString("imgurl")));
					if (isSale) {
						// type picks which date labels a sale listing: 1 shows createdate, 2 shows
						// quashtime with a fallback string when absent, and 3 shows
						// accomplishtime. Any other type leaves time unset, and the rent branch
						// ignores type and shows refreshtime.
						switch (type) {
						case 1:
							item.setTime("发布日期："
									+ getformarDTime2(sourceObj
											.getString("createdate")));
							break;
						case 2:
							item.setTime("库存日期："
									+ getformarDTime2(sourceObj.optString("quashtime","0000-00-00T")));
							break;
						case 3:
							item.setTime("成交日期："
									+ getformarDTime2(sourceObj
											.getString("accomplishtime")));
							break;
						default:
							break;
						}
						// A price string of exactly 0.00 is shown as negotiable (面议); otherwise
						// the sale unit is appended, e.g. 85.50 becomes 85.50万.
						item.setTotal(sourceObj.getString("price")
								.equals("0.00") ? "面议" : sourceObj
								.getString("price") + "万");

					} else {
						item.setTime("刷新日期："
								+ getformarDTime2(sourceObj
										.getString("refreshtime")));
						// Same rule with the monthly rent unit, e.g. 1200.00 becomes 1200.00元/月. A
						// value such as 0 or 0.0 does not match the test and is shown with the
						// unit.
						item.setTotal(sourceObj.getString("price").equals(
								"0.00") ? "面议" : sourceObj
								.getString("price") + "元/月");
					}
					item.setClicks("点击量：" + sourceObj.getString("views"));
					sourceList.add(item);
				}
				result = i;
			}else{
				if (ret==5) {
					result = 0;
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 出租房源列表
	 * 
	 * @param list
	 * @return
	 */
	public int getRentHouseList(int startindex, int pageSite, int type, int trustType,
			ArrayList<JSaleProperty> list) {

		int result = -1;
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("startindex", startindex);
		params.put("pageSite", pageSite);
		params.put("type", type);
		params.put("trustType", trustType);

		String jsonResult = null;
		jsonResult = HttpURLConnectionUtil.Connection(app, params,
				METHOD_RENT_LIST, null);

		if (jsonResult != null) {
			result = parseJson4SourceList(jsonResult, list, startindex, type,
					false);
		}
		return result;
	}

	public int deleteSaleSource(String source, long id) {

		int result = 100;
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("source", source);
		params.put("houseid", id);
		String jsonResult = null;
		jsonResult = HttpURLConnectionUtil.Connection(app, params,
				METHOD_DELETE_SALE, null);

		if (jsonResult != null) {
			result = parseJson4Result(jsonResult);
		}
		return result;
	}

	public int deleteRentSource(String source, long id) {

		int result = 100;
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("source", source);
		params.put("houseid", id);
		String jsonResult = null;
		jsonResult = HttpURLConnectionUtil.Connection(app, params,
				METHOD_DELETE_RENT, null);

		if (jsonResult != null) {
			result = parseJson4Result(jsonResult);
		}
		return result;

	}

	/**
	 * Returns 99 for ret 0 and 127 for ret 4. It returns 100 for any other code, a missing reply
	 * or a parse failure.
	 */
	private int parseJson4Result(String jsonResult) {
		int result = 100;
		try {
			JSONObject jsonObjs = new JSONObject(jsonResult)
					.getJSONObject("root");
			int ret = jsonObjs.getInt("ret");
			if (ret==0) {

				result = 99;

			}else{
			     if (ret==4) {
					result = 127;
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
}
