/*
 * Answers any Volley failure by calling the callback with false, 9 and a fixed server-busy retry
 * message; nothing from the VolleyError is passed on.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.oblavik.app.api.IHttpResult;

/** PK服务器繁忙 */
class PkErrorListener implements Response.ErrorListener {

    final IHttpResult callback;
    final PKImpl owner;

    PkErrorListener(PKImpl pkImpl, IHttpResult iHttpResult) {
        this.owner = pkImpl;
        callback = iHttpResult;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.result(false, 9, "服务器繁忙，请重试！");
    }
}
