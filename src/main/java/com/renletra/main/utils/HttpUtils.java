/*
 * Each asynchronous call turns its params into strings, tags the OkGo request with the caller's
 * Context and wraps the HttpCallback in a StringCallback. The callback then sees onStart, then
 * onSuccess or onError, then onFinish. The aliases add nothing of their own and only forward to
 * get, post, upload or getSync. OkGo's tag-based cancellation matches on the Context tag, so a
 * screen's requests can be dropped together.
 */
package com.renletra.main.utils;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.renletra.main.callback.HttpCallback;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The new app's HTTP calls, over OkGo. The callers reach the same endpoints under several names:
 * get, fetch and request send the params as a GET query; post and submit as a POST form; upload
 * and postFiles as a multipart POST with the files under the field "file". The body reaches
 * HttpCallback.onSuccess as it came. getSync and fetch(url) are the blocking GETs for background
 * threads: they return the body, or null when the call fails.
 */
public class HttpUtils {

    public static void get(Context context, Map<String, ?> params, String url, HttpCallback callback) {
        OkGo.<String>get(url).tag(context).params(toStrings(params)).execute(bridge(callback));
    }

    public static void fetch(Context context, Map<String, ?> params, String url, HttpCallback callback) {
        get(context, params, url, callback);
    }

    public static void request(Context context, Map<String, ?> params, String url, HttpCallback callback) {
        get(context, params, url, callback);
    }

    public static void post(Context context, Map<String, ?> params, String url, HttpCallback callback) {
        OkGo.<String>post(url).tag(context).params(toStrings(params)).execute(bridge(callback));
    }

    public static void submit(Context context, Map<String, ?> params, String url, HttpCallback callback) {
        post(context, params, url, callback);
    }

    public static void upload(Context context, Map<String, ?> params, String url, List<File> files, HttpCallback callback) {
        // Every file in the list goes under the same field name, so the server receives several
        // parts all named "file".
        OkGo.<String>post(url).tag(context).params(toStrings(params)).addFileParams("file", files).execute(bridge(callback));
    }

    public static void postFiles(Context context, Map<String, ?> params, String url, List<File> files, HttpCallback callback) {
        upload(context, params, url, files, callback);
    }

    public static String getSync(String url) {
        try {
            // execute() blocks until the response arrives, so on Android this must run off the
            // main thread.
            okhttp3.Response response = OkGo.<String>get(url).execute();
            // Only a 2xx status yields the body text. Any other status returns null, the same as a
            // thrown exception, so callers cannot tell the two apart.
            return response.isSuccessful() ? response.body().string() : null;
        } catch (Exception e) {
            LogUtils.info("请求失败" + e);
            return null;
        }
    }

    public static String fetch(String url) {
        return getSync(url);
    }

    private static Map<String, String> toStrings(Map<String, ?> params) {
        Map<String, String> map = new LinkedHashMap<>();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                // A null value becomes an empty string and any other value its String.valueOf
                // text, e.g. {page=2, key=null} becomes {page="2", key=""}. A null map gives no
                // params, and the LinkedHashMap keeps the caller's iteration order.
                map.put(entry.getKey(), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
            }
        }
        return map;
    }

    private static StringCallback bridge(final HttpCallback callback) {
        return new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                callback.onStart(request);
            }

            @Override
            public void onSuccess(Response<String> response) {
                // The raw body string is passed on; parsing it and reading any status inside it
                // are left to the callback.
                callback.onSuccess(response.body());
            }

            @Override
            public void onError(Response<String> response) {
                // The exception is logged here, and then the whole Response, not just its body, is
                // handed on.
                LogUtils.info("请求失败" + response.getException());
                callback.onError(response);
            }

            @Override
            public void onFinish() {
                callback.onFinish();
            }
        };
    }
}
