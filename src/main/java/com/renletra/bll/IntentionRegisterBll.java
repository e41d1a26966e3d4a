/*
 * Sends a phone number, user name and message text as one registration request and returns the
 * server's msg text. It returns null when there is no reply, the reply cannot be parsed, or root
 * ret is anything but "0".
 */
package com.renletra.bll;

import android.content.Context;

import com.renletra.util.HttpURLConnectionUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * @funcs:意向登记
 */
public class IntentionRegisterBll extends BaseBll {

    public IntentionRegisterBll(Context context) {
        super(context);
    }

    public String getIntentionRegisterResult(String phone, String username, String content) {
        String result = null;
        // A LinkedHashMap keeps the keys in the order phone, username, content whenever the map is
        // iterated.
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("phone", phone);
        params.put("username", username);
        params.put("content", content);

        String jsonResult = HttpURLConnectionUtil.Connection(app, params,
                "http://api.housing.example/api/zygw/Operation/tuangouyixiang", "tuangouyixiang");

        if (jsonResult != null) {
            result = parseJson(jsonResult);
        }

        return result;
    }

    private String parseJson(String jsonResult) {
        String result = null;
        try {
            JSONObject jsonObjs = new JSONObject(jsonResult).getJSONObject("root");
            String errorcode = jsonObjs.optString("errorcode");
            String msg = jsonObjs.optString("msg");
            String ret = jsonObjs.optString("ret");
            // Only ret "0" yields msg; a missing ret becomes an empty string from optString, which
            // also fails this test and leaves null.
            if (ret.equals("0")) {
                result = msg;
            }
        } catch (Exception e) {
        }

        return result;
    }

}
