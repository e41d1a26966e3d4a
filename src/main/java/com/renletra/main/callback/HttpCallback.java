/*
 * Abstract callback with four hooks and no default bodies, so every subclass must implement all
 * four, even the ones it leaves empty; the class keeps no state of its own.
 */
package com.renletra.main.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * What the screens hear of one HttpUtils call: onStart before it is sent (headers may still be
 * added), then onSuccess with the raw body or onError, then onFinish.
 */
public abstract class HttpCallback {

    public abstract void onStart(Request<String, ? extends Request> request);

    public abstract void onSuccess(String body);

    public abstract void onError(Response<String> response);

    public abstract void onFinish();
}
