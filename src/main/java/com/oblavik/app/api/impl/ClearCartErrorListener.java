/*
 * Reports a failed clear-cart call as an unsuccessful result. It uses tag 4, the same tag
 * ClearCartListener passes on success, plus a fixed retry message.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.oblavik.app.api.IHttpResult;

/**
 * -> 清空购物车错误信息回调接口
 */
class ClearCartErrorListener implements Response.ErrorListener {

    final CartImpl cartImpl;
    final IHttpResult callback;

    ClearCartErrorListener(CartImpl cartImpl, IHttpResult callback) {
        this.cartImpl = cartImpl;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.result(false, 4, "服务器繁忙，请重试！");
    }
}
