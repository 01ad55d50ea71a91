/*
 * Reports a failed cart check before order submission as an unsuccessful result. It uses tag 3,
 * the same tag CartCheckListener passes on success, plus a fixed retry message.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.oblavik.app.api.IHttpResult;

/**
 * -> 提交订单检查的错误信息回调接口
 */
class CartCheckErrorListener implements Response.ErrorListener {

    final CartImpl cartImpl;
    final IHttpResult callback;

    CartCheckErrorListener(CartImpl cartimpl, IHttpResult callback) {
        cartImpl = cartimpl;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.result(false, 3, "服务器繁忙，请重试！!!!");
    }

}
