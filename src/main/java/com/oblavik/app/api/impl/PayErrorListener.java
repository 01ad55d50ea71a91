/*
 * Reports any Volley failure to the callback with false, 2 and a fixed server-busy retry message,
 * then logs the VolleyError; the callback runs before the log line.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.utils.Logger;

/** 支付请求错误 */
class PayErrorListener implements Response.ErrorListener {

    final PayImpl owner;
    final IHttpResult callback;

    PayErrorListener(PayImpl payImpl, IHttpResult iHttpResult) {
        this.owner = payImpl;
        callback = iHttpResult;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.result(false, 2, "服务器繁忙，请重试！");
        Logger.i("error", error);
    }
}
