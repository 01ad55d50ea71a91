/*
 * Volley error listener that ignores the VolleyError and tells the callback the request failed,
 * using code 2 and a fixed retry message.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.oblavik.app.api.IHttpResult;

class UpdateSmallPayPwErrorListener implements Response.ErrorListener {
    final InfoImpl owner;
    final IHttpResult callback;

    UpdateSmallPayPwErrorListener(InfoImpl infoImpl, IHttpResult iHttpResult) {
        this.owner = infoImpl;
        this.callback = iHttpResult;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        this.callback.result(false, 2, "服务器繁忙，请重试！");
    }
}
