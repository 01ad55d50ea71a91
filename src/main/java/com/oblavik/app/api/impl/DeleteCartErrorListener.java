/*
 * Reports a failed delete-from-cart call as an unsuccessful result. It uses tag 2, matching
 * DeleteCartListener's success tag, plus a fixed retry message.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.oblavik.app.api.IHttpResult;

/**
 * -> 删除购物车商品的错误信息回调接口
 */
class DeleteCartErrorListener implements Response.ErrorListener {

    final CartImpl cartImpl;
    final IHttpResult callback;

    DeleteCartErrorListener(CartImpl cartImpl, IHttpResult callback) {
        this.cartImpl = cartImpl;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.result(false, 2, "服务器繁忙，请重试！");
    }
}
