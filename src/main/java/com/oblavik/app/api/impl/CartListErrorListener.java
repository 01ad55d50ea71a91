/*
 * Reports a failed cart list fetch as an unsuccessful result. It uses tag 10, matching
 * CartListListener's success tag, plus a fixed retry message.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.oblavik.app.api.IHttpResult;

/**
 * -> 购物车列表错误信息回调接口
 */
class CartListErrorListener implements Response.ErrorListener {

    final CartImpl cartImpl;
    final IHttpResult callback;

    CartListErrorListener(CartImpl cartimpl, IHttpResult callback) {
        cartImpl = cartimpl;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.result(false, 10, "服务器繁忙，请重试！");
    }
}
