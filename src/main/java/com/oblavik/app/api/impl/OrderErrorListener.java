/*
 * Volley error listener that ignores the VolleyError and reports failure with code 3 and a fixed
 * retry message, the same code OrderInfoListener uses on success.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.oblavik.app.api.IHttpResult;

class OrderErrorListener implements Response.ErrorListener {
    final OrderImpl orderImpl;
    final IHttpResult result;

    OrderErrorListener(OrderImpl orderImpl, IHttpResult result) {
        this.orderImpl = orderImpl;
        this.result = result;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.result.result(false, 3, "服务器繁忙，请重试！");
    }
}
