// Stands in for OkGo 3's com.lzy.okgo.request.base.Request: url, tag, headers and params of one call,
// sent through the served okhttp (so the JVM's proxy settings apply); callbacks come on the main thread.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Headers;

public abstract class Request<T, R extends Request> {

    protected final String url;
    protected Object tag;
    protected final Headers.Builder headers = new Headers.Builder();
    protected final Map<String, List<String>> params = new LinkedHashMap<>();

    public Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R headers(String key, String value) {
        headers.set(key, value == null ? "" : value);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, String value) {
        List<String> values = params.get(key);
        if (values == null) params.put(key, values = new ArrayList<>());
        values.add(value == null ? "" : value);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(Map<String, String> map) {
        if (map != null) {
            for (Map.Entry<String, String> e : map.entrySet()) params(e.getKey(), e.getValue());
        }
        return (R) this;
    }

    public String getUrl() {
        return url;
    }

    public Object getTag() {
        return tag;
    }

    /** The okhttp request for the method, url, params and headers set so far. */
    protected abstract okhttp3.Request generateRequest();

    /** Sends now on the calling thread (never the main one) and returns okhttp's reply. */
    public okhttp3.Response execute() throws IOException {
        return OkGo.getInstance().getOkHttpClient().newCall(generateRequest()).execute();
    }

    /** Sends on okhttp's threads; onStart runs first, so that it can still add headers. */
    public void execute(final Callback<T> callback) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onStart(Request.this);
                okhttp3.Request request;
                try {
                    request = generateRequest();
                } catch (RuntimeException e) {
                    deliver(callback, Response.<T>error(e, null));
                    return;
                }
                // The request body is sent as built, so uploadProgress is never called; OkGo 3
                // wraps the body so that it reports upload progress to the callback.
                OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        deliver(callback, Response.<T>error(e, null));
                    }

                    @Override
                    public void onResponse(Call call, okhttp3.Response response) {
                        try {
                            // Any status outside 200 to 299 goes to onError here, with an
                            // IOException; OkGo 3 reports an error only for 404 and 5xx, and
                            // converts the body of any other reply.
                            if (!response.isSuccessful()) {
                                deliver(callback, Response.<T>error(
                                        new IOException("HTTP " + response.code() + " " + response.message()), response));
                            } else {
                                deliver(callback, Response.success(callback.convertResponse(response), response));
                            }
                        } catch (Throwable t) {
                            deliver(callback, Response.<T>error(t, response));
                        } finally {
                            response.close();
                        }
                    }
                });
            }
        });
    }

    private static <T> void deliver(final Callback<T> callback, final Response<T> response) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (response.isSuccessful()) callback.onSuccess(response);
                else callback.onError(response);
                callback.onFinish();
            }
        });
    }

    private static void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else new Handler(Looper.getMainLooper()).post(r);
    }
}
