/*
 * Logs a user in by passport and password and copies each reply field into app.userInfo and
 * several preferences. It also fetches a user's type flags and applies to open the second-hand
 * housing site. getUserInfo keeps the parsed ret in a field and calls PropertyBll.getNewHouse when
 * it is "0". login2Esf returns SUCCESS or FAILED followed by a message.
 */
package com.renletra.bll;

import android.content.Context;

import com.renletra.util.AppInfo;
import com.renletra.util.HttpURLConnectionUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPassportBll extends BaseBll{

	private static final String METHOD_GET_STATUS = "http://api.housing.example/api/zygw/Center/GetUserType";
	private static final String METHOD_LOGIN_ESF = "http://api.housing.example/api/esf/agent/openesf";
	
	/**
	 * Both codes are three characters, so a login2Esf result splits into code and message at index
	 * 3.
	 */
	public static final String SUCCESS = "111";
	public static final String FAILED = "000";
	
	public LoginPassportBll(Context context) {
		super(context);
	}

	/**
	 * ret is instance state kept between getUserInfo calls on one object. A call whose connection
	 * returns null, or whose reply lacks ret, returns the previous value; on a fresh object that
	 * value is empty.
	 */
	String ret="";
	String url;
	/**
	 * @param userName
	 * @param passWord
	 */
    public String getUserInfo(String userName, String passWord){
    	url = "https://api.housing.example/api/zygw/Center/CheckPassPort";
        Map<String, Object> params = new LinkedHashMap<String, Object>();
	    params.put("passport", userName);
		params.put("password", passWord);
		String jsonResult=HttpURLConnectionUtil.Connection(app,params,url,"CheckPassPort");
	    if (jsonResult != null) {
	        ret = parseJson(jsonResult);
		}
	    if ("0".equals(ret)) {
	    	PropertyBll.getNewHouse(app); // 置业顾问所属的楼盘（另一版本的界面用）
	    }
		return ret;
    }
    
	/**
	 * Each field is read in its own try, so one missing or invalid key skips only that field.
	 * saveUserInfo runs whenever root is found, even if data or Item is missing.
	 */
	private String parseJson(String json) {

		try {

			JSONObject jsonObjs = new JSONObject(json).getJSONObject("root");
			try {
				String errorcode = jsonObjs.getString("errorcode");
				app.userInfo.setErrorcode(errorcode);
			} catch (Exception e) {
			}
			try {
				String msg = app.checkStrWithoutNull(jsonObjs.getString("msg"));
				app.userInfo.setMsg(msg);
			} catch (Exception e) {
			}
			try {
				ret = jsonObjs.getString("ret");
				app.userInfo.setRet(ret);
			} catch (Exception e) {
			}
			try {
				JSONObject jsonObj = jsonObjs.getJSONObject("data");
				try {
					String hasnext = jsonObj.getString("hasnext");
				} catch (Exception e) {
				}
				JSONObject userObject = jsonObj.getJSONObject("Item");
				try {
					String uidString = app.checkStrWithoutNull(userObject.getString("UID"));
					app.userInfo.setUid(uidString);
				} catch (Exception e) {
				}
				try {
					String NetName = app.checkStrWithoutNull(userObject.getString("NetName"));
					app.userInfo.setNetName(NetName);
				} catch (Exception e) {
				}
				try {
					String Email = app.checkStrWithoutNull(userObject.getString("Email"));
					app.userInfo.setEmail(Email);
					// Email, isESF, isZYGW, Telephone and token also go to shared preferences,
					// while errorcode, msg, ret, UID and NetName only go into userInfo.
					AppInfo.setSettingToSharedPreferences(app, "Email", Email);
				} catch (Exception e) {
				}
				try {
					String isESF = app.checkStrWithoutNull(userObject.getString("isESF"));
					app.userInfo.setIsESF(isESF);
					AppInfo.setSettingToSharedPreferences(app, "isESF", isESF);
				} catch (Exception e) {
				}
				try {
					String isZYGW = app
							.checkStrWithoutNull(userObject.getString("isZYGW"));
					app.userInfo.setIsZYGW(isZYGW);
					AppInfo.setSettingToSharedPreferences(app,
							"isZYGW", isZYGW);
				} catch (Exception e) {
				}
				try {
					// optString with an empty default stores a missing Telephone as empty, whereas
					// other Item fields are skipped when absent.
					String Telephone = app
							.checkStrWithoutNull(userObject.optString("Telephone",
									""));
					System.out
							.println("app.checkStrWithoutNull"
									+ "orTelephone:"
									+ Telephone);
					app.userInfo.setTelephone(Telephone);
					AppInfo.setSettingToSharedPreferences(app,
							"Telephone", Telephone);
				} catch (Exception e) {
				}
				try {
					String token = app
							.checkStrWithoutNull(userObject.getString("token"));
					app.userInfo.setToken(token);
					AppInfo.setSettingToSharedPreferences(app,
							"token", token);
				} catch (Exception e) {
				}

			} catch (Exception e) {
			}
			app.saveUserInfo();
			System.out.println(app.userInfo.toString());
		} catch (Exception e) {
		}
		return ret;
	}
	
	/**
	 * 获取用户的状态
	 * @param uid
	 * @param resList
	 * @return
	 */
	public int getUserStatus(String uid, Map<String,String> resList) {

		int result = 100;
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("uid", uid);
		String jsonResult = null;
		jsonResult = HttpURLConnectionUtil.Connection(app, params, METHOD_GET_STATUS, null);

		if (jsonResult != null) {
			result = parseJson4Status(jsonResult, resList);
		}
		return result;
	}
	
	/**
	 * Puts isZYGW and isESF into the caller's map and returns 99 only when ret is 0; otherwise the
	 * map is unchanged and 100 is returned.
	 */
	private int parseJson4Status(String jsonResult, Map<String,String> resList) {
		int result = 100;
		try {
			JSONObject jsonObjs = new JSONObject(jsonResult).getJSONObject("root");
			int ret = Integer.parseInt(jsonObjs.getString("ret"));
			if (ret==0) {

				JSONObject jsonObj = jsonObjs.getJSONObject("data");
				JSONObject Obj = jsonObj.optJSONObject("Item");
				resList.put("isZYGW", Obj.getString("isZYGW"));
				resList.put("isESF", Obj.getString("isESF"));
				result=99;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}
	
	
	/**
	 * 登陆二手房分站点
	 * @param name
	 * @param phone
	 * @param webid
	 * @return
	 */
	public String login2Esf(String name,String phone,String webid){
		String result;
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("name", name);
		params.put("MobilePhone", phone);
		params.put("webid", webid);
		String jsonResult = null;
		jsonResult = HttpURLConnectionUtil.Connection(app, params, METHOD_LOGIN_ESF, null);

		if (jsonResult != null) {
			result = parseJson4Result(jsonResult);
		}else{
			// A null reply gets the same FAILED text as a parse error, so the two cannot be told
			// apart from the result.
			result=FAILED+"内部错误";
		}
		return result;
	}
	
	private String parseJson4Result(String jsonResult) {
		String result;
		try {
			JSONObject jsonObjs = new JSONObject(jsonResult)
					.getJSONObject("root");
			int ret = jsonObjs.getInt("ret");
			String msg = jsonObjs.getString("msg");
			// Success ignores the server msg and uses a fixed text after SUCCESS. Failure appends
			// the server msg after FAILED, e.g. msg X gives 000X.
			if (ret==0) {

				result = SUCCESS+ "申请成功";

			}else{
			     result=FAILED+msg;
			}

		} catch (JSONException e) {
			e.printStackTrace();
			result = FAILED+"内部错误";
		}
		return result;
	}

}
