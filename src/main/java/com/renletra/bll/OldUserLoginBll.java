/*
 * Checks a username and password against CheckMemberLogin and copies the reply's fields into
 * app.userInfo. It also saves gyuid and zpuid to shared preferences through AppInfo. The return
 * value is root.ret, or null when no response arrives. Each field is read in its own try, so a
 * missing field is skipped without stopping the rest.
 */
package com.renletra.bll;

import android.content.Context;

import com.renletra.util.AppInfo;
import com.renletra.util.HttpURLConnectionUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OldUserLoginBll extends BaseBll {

	String url;

	public OldUserLoginBll(Context context) {
		super(context);
	}

	public String getOldUserLoginResult(String userName, String passWord) {

		// url is an instance field that is reassigned on every call.
		url = "http://api.estate.example/api/zygw/Center/CheckMemberLogin";

		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("username", userName);
		params.put("password", passWord);

		String json = HttpURLConnectionUtil.Connection(app, params, url,
				"CheckMemberLogin");
		if (json != null) {
			return parseJson(json);
		}
		return null;
	}

	/**
	 * ret lives on the instance and is never reset. A reply without ret therefore returns the
	 * value from an earlier call on the same object, or "" on the first call.
	 */
	String ret = "";

	private String parseJson(String json) {
		JSONObject jsonObjs = null;
		try {
			jsonObjs = (new JSONObject(json)).getJSONObject("root");
			try {
				String errorcode = jsonObjs.getString("errorcode").toString();
				app.userInfo.setErrorcode(errorcode);
			} catch (Exception e) {
			}
			try {
				String msg = jsonObjs.getString("msg").toString();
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
				try {
					// Item holds the account fields. If Item or data is absent, only the
					// root-level fields are applied.
					JSONObject userObject = jsonObj.getJSONObject("Item");
					try {
						String gyuid = userObject.getString("gyuid");
						app.userInfo.setGyuid(gyuid);
						AppInfo.setSettingToSharedPreferences(app, "gyuid", gyuid);
					} catch (Exception e) {
					}

					try {
						String zpuid = userObject.getString("zpuid");
						app.userInfo.setZpuid(zpuid);
						AppInfo.setSettingToSharedPreferences(app, "zpuid", zpuid);
					} catch (Exception e) {
					}

					try {
						String Email = userObject.getString("Email");
						app.userInfo.setEmail(Email);
						AppInfo.setSettingToSharedPreferences(app, "Email", "");
					} catch (Exception e) {
					}

					try {
						String Telephone = userObject.getString("Telephone");
						app.userInfo.setTelephone(Telephone);
						AppInfo.setSettingToSharedPreferences(app,
								"Telephone", "");
					} catch (Exception e) {
					}

				} catch (Exception e) {
				}

				
			} catch (Exception e) {
			}
			// ret is returned whether or not data parsed. Only a root that fails to parse reaches
			// the catch, which also returns ret.
			return ret;

		} catch (JSONException e) {
			e.printStackTrace();
			return ret;
		}

	}
}
