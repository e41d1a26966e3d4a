/*
 * Fetches one page of customer records from the getClientList SOAP operation and appends each to
 * the caller's list. The server's total count is stored in map under "count". Returns 100 on
 * success, and -108 when there is no response or the result carries a non-empty Msg.
 */
package com.renletra.bll;

import android.util.Log;

import com.renletra.application.ZPBApplication;
import com.renletra.exception.LoginErrorException;
import com.renletra.model.CustomerManagemen;
import com.renletra.util.WebService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParserException;

public class CustomerManagementBll extends BaseBll {
	// 客户管理获取方法
	public static int getCustomerManagement(ZPBApplication app,
			int PageSize, int CurrentPageIndex,
			ArrayList<CustomerManagemen> list,
			Map<String, Integer> map) throws IOException, XmlPullParserException,
			LoginErrorException {
		String methodName = "getClientList";
		Map<String, Object> paramsMap = new LinkedHashMap<String, Object>();
		paramsMap.put("PageSize", PageSize);
		paramsMap.put("CurrentPageIndex", CurrentPageIndex);
		SoapObject soapObject = WebService.getSoapObject(app,"http://tempuri.org/",
				"http://api.example/Webservice/appzygw.asmx", methodName, paramsMap);
		if (soapObject != null) {
			// The reply wraps its result; the first property is the object holding the records,
			// Msg and count.
			soapObject = (SoapObject) soapObject.getProperty(0);
			String Msg = getString("Msg", soapObject);
			// A non-empty Msg is treated as an error, and the list and map are left untouched.
			if (!Msg.equals("")) {
				return -108;
			}
			if (soapObject == null)
				return -108;
			int count = soapObject.getPropertyCount();
			// The last property is never read as a record: with 11 properties, indices 0 to 9
			// become customers, and the count is read by name from the outer object below.
			for (int i = 0; i < count - 1; i++) {
				SoapObject soapDs = (SoapObject) soapObject.getProperty(i);
				 CustomerManagemen custManag = new  CustomerManagemen();
				custManag.setClient_id(getInt("client_id", soapDs));
				custManag.setClient_fullname(getString("client_fullname",soapDs));
				custManag.setClient_cellphone(getString("client_cellphone",soapDs));
				custManag.setClient_sex(getInt("client_sex", soapDs));
				custManag.setIntentionmodel(getString("intentionmodel",soapDs));
				custManag.setRemark(getString("remark", soapDs));
				custManag.setIsread(getInt("isread", soapDs));
				custManag.setIsgroupbuy(getInt("isgroupbuy", soapDs));
				Log.i("Log.i", "CustBllgroupbuy==== " + custManag.getCreationdate());
				custManag.setCreationdate(getString("creationdate",soapDs));
				Log.i("Log.i", "CustBlldata==== " + custManag.getCreationdate());
				list.add(custManag);
			}
			// Records are appended, not replaced, so the caller clears the list when it wants a
			// fresh page.
			map.put("count", getInt("count", soapObject));
			return 100;
		}
		return -108;
	}
}
