/*
 * Wraps three calls on the same SOAP service for the signed-in user. getUserInfo copies profile
 * fields into the given User. getCode asks for an SMS verification code and returns text for the
 * caller. bindMobilePhone changes the bound phone number and returns either the server's code or
 * its message. Each call passes app to WebService along with the operation name and parameters.
 */
package com.renletra.bll;

import com.renletra.application.ZPBApplication;
import com.renletra.exception.LoginErrorException;
import com.renletra.model.User;
import com.renletra.util.WebService;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParserException;

public class UserInfoBll extends BaseBll {
	public static int getUserInfo(ZPBApplication app, User user)
			throws IOException, XmlPullParserException, LoginErrorException {
		String methodName = "GetPersonalInfo";
		// No parameters are sent; the request names no user, so only app and the operation name
		// identify it.
		Map<String, Object> paramsMap = new LinkedHashMap<String, Object>();
		SoapObject soap = WebService.getSoapObject(app,
				"http://tempuri.org/", "http://api.example/Webservice/appzygw.asmx", methodName,
				paramsMap);
		if (soap != null) {
			SoapObject soapObject = (SoapObject) soap.getProperty(0);
			String Msg = getString("Msg", soapObject);
			// A non-empty Msg returns -108 before any User field is set.
			if (!Msg.equals("")) {
				return -108;
			}
			SoapObject response = (SoapObject) soapObject.getProperty(0);
			if (response == null)
				return -108;
			user.setUserName(getString("personalname", response));
			// The logo goes through getImagePath instead of getString, unlike every other field
			// here.
			user.setUserPhoto(getImagePath("personallogo", response));
			user.setUserCompany(getString("personalenterprise", response));
			user.setUserBelongHouse(getString("personalbelonghouse", response));
			user.setUserWorkYears(getString("personalworkyear", response));
			user.setUserPoint(getString("score", response));
			user.setUserSex(getString("sex", response));
			user.setUserMobilePhone(getString("personalmobile", response));
			user.setUserLevel(getInt("level", response));
			user.setUserDis(getString("personalintroduction", response));
			user.setHscount(getString("hscount", response));
		}
		// Also reached when soap is null, in which case the User is left as it was and 100 is
		// still returned.
		return 100;
	}

	//发送短信验证
	public static String getCode(ZPBApplication app, String MobilePhone) throws IOException,
			XmlPullParserException, LoginErrorException {
		String methodName = "GetVerify";
		Map<String, Object> paramsMap = new LinkedHashMap<String, Object>();
		paramsMap.put("MobilePhone", MobilePhone);
		SoapObject soap = WebService.getSoapObject(app,
				"http://tempuri.org/", "http://api.example/Webservice/appzygw.asmx", methodName,
				paramsMap);
		// Stays "" when there is no response. Otherwise it holds the server's Msg, or the retry
		// text below when that Msg is empty.
		String Msg = "";
		if (soap != null) {
			SoapObject soapObject = (SoapObject) soap.getProperty(0);
			Msg = getString("Msg", soapObject);
			if (Msg.equals("")) {
				Msg = "获取失败，请重试";
			}
		}
		return Msg;
	}

	//更换手机号
	public static String bindMobilePhone(ZPBApplication app, String MobilePhone,
			String OldPass, String VerifyCode) throws IOException,
			XmlPullParserException, LoginErrorException {
		String methodName = "BindMobilePhone";
		Map<String, Object> paramsMap = new LinkedHashMap<String, Object>();
		paramsMap.put("MobilePhone", MobilePhone);
		paramsMap.put("OldPass", OldPass);
		paramsMap.put("VerifyCode", VerifyCode);
		SoapObject soap = WebService.getSoapObject(app,
				"http://tempuri.org/", "http://api.example/Webservice/appzygw.asmx", methodName,
				paramsMap);
		// Return values: Code "400" returns the server's Msg, Code "200" returns "200", any other
		// code is returned as it is, and no response returns "".
		String Code = "";
		String Msg = "";
		if (soap != null) {
			SoapObject soapObject = (SoapObject) soap.getProperty(0);
			Code = getString("Code", soapObject);
			Msg = getString("Msg", soapObject);
			if (Code.equals("400")) {
				return Msg;
			}
			if (Code.equals("200")) {
				return Code;
			}
		}
		return Code;
	}

}
