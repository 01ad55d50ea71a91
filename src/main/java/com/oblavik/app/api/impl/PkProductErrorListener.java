/*
 * Answers any Volley failure by calling the callback with false, 7 and a fixed server-busy retry
 * message; nothing from the VolleyError is passed on.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.oblavik.app.api.IHttpResult;

/** PK请求错误信息 */
class PkProductErrorListener implements Response.ErrorListener {

    final PKImpl owner;
    final IHttpResult callback;

    PkProductErrorListener(PKImpl pkImpl, IHttpResult iHttpResult) {
        this.owner = pkImpl;
        callback = iHttpResult;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.result(false, 7, "服务器繁忙，请重试！");
    }
}
