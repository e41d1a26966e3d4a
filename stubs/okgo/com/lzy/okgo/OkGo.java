// Stands in for OkGo 3 (com.lzy.okgo.OkGo): the entry point of the request builders, over the served okhttp.
package com.lzy.okgo;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public class OkGo {

    private static OkGo instance;
    private OkHttpClient client;

    public static synchronized OkGo getInstance() {
        if (instance == null) instance = new OkGo();
        return instance;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    /** One client for every request; it keeps the session cookies each host sets, in memory. */
    public synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            client = new OkHttpClient.Builder().cookieJar(new CookieJar() {
                private final Map<String, List<Cookie>> store = new HashMap<>();

                @Override
                public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                    List<Cookie> kept = store.get(url.host());
                    if (kept == null) store.put(url.host(), kept = new ArrayList<>());
                    for (Cookie c : cookies) {
                        for (int i = kept.size() - 1; i >= 0; i--) {
                            if (kept.get(i).name().equals(c.name())) kept.remove(i);
                        }
                        kept.add(c);
                    }
                }

                @Override
                public synchronized List<Cookie> loadForRequest(HttpUrl url) {
                    List<Cookie> kept = store.get(url.host());
                    List<Cookie> out = new ArrayList<>();
                    if (kept != null) {
                        for (Cookie c : kept) if (c.matches(url)) out.add(c);
                    }
                    return out;
                }
            }).build();
        }
        return client;
    }

    /** Cancels every queued or running request made with this tag. */
    public void cancelTag(Object tag) {
        if (tag == null) return;
        for (Call call : getOkHttpClient().dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
        for (Call call : getOkHttpClient().dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
    }
}
