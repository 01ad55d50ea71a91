/*
 * Reports every Volley failure to the callback as false, tag 2 and a fixed String, where success
 * results carry a Map; the VolleyError is not passed on.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.oblavik.app.api.IHttpResult;

class AppSendCodeErrorListener implements Response.ErrorListener {

    private final IHttpResult callback;
    private final UserImpl owner;

    AppSendCodeErrorListener(UserImpl owner, IHttpResult callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.result(false, 2, "服务器繁忙，请重试！");
    }
}
