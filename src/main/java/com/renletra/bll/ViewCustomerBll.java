/*
 * Saves a new or existing customer through the SavePersonalClient SOAP operation. It returns 100
 * only when the nested result's Msg is exactly "保存成功", and -101 otherwise, including when there is
 * no response.
 */
package com.renletra.bll;

import com.renletra.application.ZPBApplication;
import com.renletra.exception.LoginErrorException;
import com.renletra.util.WebService;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParserException;

public class ViewCustomerBll extends BaseBll {
	// 客户新增获取方法
	public static int createOrUpViewCustomer(ZPBApplication app, int isGroup,
			int clientID, String fullName, String cellPhone, int Sex,
			String intentionModel, String remark, String groupBuyDate)
			throws IOException, XmlPullParserException, LoginErrorException {
		String methodName = "SavePersonalClient";
		Map<String, Object> paramsMap = new LinkedHashMap<String, Object>();
		// LinkedHashMap keeps insertion order, so the parameters reach WebService in the order
		// written here.
		paramsMap.put("isGroup", isGroup);
		paramsMap.put("clientID", clientID);
		paramsMap.put("fullName", fullName);
		paramsMap.put("cellPhone", cellPhone);
		paramsMap.put("Sex", Sex);
		paramsMap.put("intentionModel", intentionModel);
		paramsMap.put("remark", remark);
		paramsMap.put("groupBuyDate", groupBuyDate);
		SoapObject soapObject = WebService.getSoapObject(app, "http://tempuri.org/",
				"http://api.example/Webservice/appzygw.asmx", methodName, paramsMap);
		if (soapObject != null) {
			soapObject = (SoapObject) soapObject.getProperty(0);
			// The result is two levels deep: the outer wrapper, then the object that holds Msg.
			SoapObject object =(SoapObject) soapObject.getProperty(0);
			if (getString("Msg",object).equals("保存成功")) {
				return 100;
			}
		}
		return -101;
	}
}
