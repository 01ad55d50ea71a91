/*
 * Answers any Volley failure by calling the callback with false, 5 and a fixed server-busy retry
 * message; nothing from the VolleyError is passed on.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.oblavik.app.api.IHttpResult;

/** 验证接口 */
class PayCheckErrorListener implements Response.ErrorListener {

    final PayImpl owner;
    final IHttpResult callback;

    PayCheckErrorListener(PayImpl payImpl, IHttpResult iHttpResult) {
        this.owner = payImpl;
        callback = iHttpResult;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.result(false, 5, "服务器繁忙，请重试！");
    }
}
