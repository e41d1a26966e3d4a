// Stands in for OkGo 3's com.lzy.okgo.callback.Callback: what a request reports, in this order on the
// main thread: onStart (before sending), onSuccess or onError, onFinish. convertResponse runs on the
// network thread and turns the okhttp response into the body.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public interface Callback<T> {

    void onStart(Request<T, ? extends Request> request);

    void onSuccess(Response<T> response);

    void onCacheSuccess(Response<T> response);

    void onError(Response<T> response);

    void onFinish();

    void uploadProgress(Progress progress);

    void downloadProgress(Progress progress);

    T convertResponse(okhttp3.Response response) throws Throwable;
}
