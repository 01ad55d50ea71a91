package com.oblavik.xutils.http.callback;

import com.oblavik.xutils.exception.HttpException;
import com.oblavik.xutils.http.ResponseInfo;

/**
 * Receives the outcome of HttpUtils.send on the main thread: exactly one of onSuccess or
 * onFailure is called per request.
 */
public abstract class RequestCallBack<T> {

    public RequestCallBack() {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
