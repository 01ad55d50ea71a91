/*
 * Ignores the response body entirely and reports success by calling the callback with true, 2 and
 * a new empty HashMap, so callers receive no fields from the server.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.oblavik.app.api.IHttpResult;

import java.util.HashMap;

/** 支付空信息返回接口 */
class PayEmptyListener implements Response.Listener {

    final IHttpResult callback;
    final PayImpl owner;

    PayEmptyListener(PayImpl payImpl, IHttpResult iHttpResult) {
        this.owner = payImpl;
        callback = iHttpResult;
    }

    @Override
    public void onResponse(Object obj) {
        handleResponse((String) obj);
    }

    public void handleResponse(String obj) {
        HashMap map = new HashMap();
        callback.result(true, 2, map);
    }
}
