/*
 * Reports a failed add-to-cart network call to the caller as an unsuccessful result. It passes tag
 * 100 and a fixed retry message, and drops the Volley error details.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.oblavik.app.api.IHttpResult;

/**
 * -> 添加购物车的错误信息回调接口
 */
class AddSingleCartErrorListener implements Response.ErrorListener {

    final CartImpl cartImpl;
    final IHttpResult callback;

    AddSingleCartErrorListener(CartImpl cartimpl, IHttpResult callback) {
        cartImpl = cartimpl;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.result(false, 100, "服务器繁忙，请重试！");
    }

}
