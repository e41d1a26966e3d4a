/*
 * Fetches the latest app version from the GetVersion endpoint and returns it as a two-element
 * array: the release note, then the version number. The instance method returns null when there is
 * no response. The parser returns an array whose entries stay null when the body can't be read.
 * The static getVersion builds a VersionBll on the given application and turns a missing result
 * into an IOException.
 */
package com.renletra.bll;

import android.content.Context;

import com.renletra.application.ZPBApplication;
import com.renletra.exception.LoginErrorException;
import com.renletra.util.HttpURLConnectionUtil;

import java.io.IOException;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

public class VersionBll extends BaseBll {

    public VersionBll(Context context) {
        super(context);
    }

    /**
     * Returns null only when Connection gives no body. Otherwise it always returns a length-2
     * array.
     */
    public String[] getVersion() {
        // 版本更新
        String json = HttpURLConnectionUtil.Connection(app, "http://api.house-service.example/api/zygw/Center/GetVersion",
                "GetVersion");
        if (json != null) {
            return parseJsonList(json);
        } else {
            return null;
        }

    }

    private String[] parseJsonList(String json) {

        JSONObject jsonObject = null;
        // Index 0 holds the release note and index 1 the version. Both stay null until the second
        // try block assigns them.
        String[] string = new String[2];
        try {
            jsonObject = new JSONObject(json).getJSONObject("root");
            String msg = jsonObject.optString("errorcode");
            String msg2 = jsonObject.optString("msg");
            // This block only checks that "root" exists and that "ret" parses as an integer. If
            // either fails, the array is returned with both entries null.
            int ret = Integer.parseInt(jsonObject.optString("ret"));
        } catch (Exception e) {
            return string;
        }

        try {
            // Any failure while reading data.item is swallowed, so the array returned at the end
            // may still hold nulls.
            JSONObject data = jsonObject.getJSONObject("data");

            int total = Integer.parseInt(data.optString("total"));

            JSONObject item = new JSONObject();

            JSONObject newhouseList = data.getJSONObject("item");

            String zygwVersionNote = newhouseList.optString("zygwVersionNote");// 版本更新内容
            // optString gives "" when the key is missing, so version[1] can be an empty string
            // rather than null.
            String zygwVersion = newhouseList.optString("zygwVersion");// 版本号
            string[0] = zygwVersionNote;
            string[1] = zygwVersion;
            if (string.equals("")) {
                System.out.println("zygwVersionNote:" + zygwVersionNote + "---"
                        + "zygwVersion" + zygwVersion);
            }
        } catch (Exception ex) {

        }

        return string;
    }

    /**
     * 服务器上的最新版本号
     * @throws IOException 没有响应或无法解析
     */
    public static String getVersion(ZPBApplication app)
            throws IOException, XmlPullParserException, LoginErrorException {
        String[] version = new VersionBll(app).getVersion();
        // A null array means no response. A null version[1] means the body did not parse.
        if (version == null || version[1] == null) {
            throw new IOException("版本信息读取失败");
        }
        return version[1];
    }
}
