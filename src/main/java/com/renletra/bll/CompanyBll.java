/*
 * Fetches a page of intermediary companies as id/name pairs. getCompanyList sends webid, pageSite
 * and startindex to a fixed endpoint with a null name, and parseJson4List appends each item to the
 * caller's list. The return is the server's total, 0 when ret is 5, or -1 when there is no body or
 * the JSON is bad.
 */
package com.renletra.bll;

import android.content.Context;

import com.renletra.model.IDandNAME;
import com.renletra.util.HttpURLConnectionUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompanyBll extends BaseBll {

	public CompanyBll(Context context) {
		super(context);
	}

	/**
	 * 获得中介公司列表
	 * 
	 * @param webid
	 * @param pageSite
	 * @param startindex
	 * @param companyList
	 * @return
	 */
	public int getCompanyList(String webid, int pageSite, int startindex,
			ArrayList<IDandNAME> companyList) {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("webid", webid);
		params.put("pageSite", pageSite);
		params.put("startindex", startindex);

		String json = HttpURLConnectionUtil.Connection(app, params,
				METHOD_COMPANY_LIST, null);
		if (json != null) {
			return parseJson4List(json, startindex, companyList);
		} else {
			return -1;
		}
	}

	/**
	 * item is read as an array unless total is 1 or equals startindex; in those cases
	 * getJSONObject expects a single object and throws otherwise, which gives -1. A non-numeric
	 * ret raises NumberFormatException, which this parser does not catch, so it reaches the
	 * caller.
	 */
	private int parseJson4List(String json, int startindex,
			ArrayList<IDandNAME> companyList) {
		int ret = -1;
		try {
			JSONObject jsonObjs = new JSONObject(json).getJSONObject("root");
			ret = Integer.parseInt(jsonObjs.getString("ret"));
			if (ret == 0) {
				JSONObject jsonObj = jsonObjs.getJSONObject("data");
				int total = jsonObj.getInt("total");
				JSONArray companylist = new JSONArray();
				if (total != 1 && total != startindex) {
					companylist = jsonObj.getJSONArray("item");
				} else {
					JSONObject Obj = jsonObj.getJSONObject("item");
					companylist.put(Obj);
				}
				for (int i = 0; i < companylist.length(); i++) {
					JSONObject companyObject = companylist.getJSONObject(i);
					IDandNAME item = new IDandNAME();
					// IntermediaryID is read as a string, so the id keeps whatever form the server
					// sends.
					item.setId(companyObject.getString("IntermediaryID"));
					item.setName(companyObject.getString("Name"));
					companyList.add(item);
				}

				return total;
			} else if (ret == 5) {
				return 0;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return -1;
	}

	private static final String METHOD_COMPANY_LIST = "http://api.realty.example/api/esf/options/intermediary";
}
