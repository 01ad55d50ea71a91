/*
 * Answers any Volley failure by calling the callback with false, 2 and a fixed server-busy retry
 * message; nothing from the VolleyError is passed on.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.oblavik.app.api.IHttpResult;

/** 错误信息返回 */
class PayEmptyErrorListener implements Response.ErrorListener {

    final IHttpResult callback;
    final PayImpl owner;

    PayEmptyErrorListener(PayImpl payImpl, IHttpResult iHttpResult) {
        this.owner = payImpl;
        callback = iHttpResult;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.result(false, 2, "服务器繁忙，请重试！");
    }
}
