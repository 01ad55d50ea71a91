/*
 * Reports a failed cart merge as an unsuccessful result. It uses tag 8, matching
 * MergeCartListener's success tag, plus a fixed retry message.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.oblavik.app.api.IHttpResult;

/**
 * -> 合并购物车的错误回调接口
 */
class MergeCartErrorListener implements Response.ErrorListener {

    final CartImpl cartImpl;
    final IHttpResult callback;

    MergeCartErrorListener(CartImpl cartimpl, IHttpResult callback) {
        cartImpl = cartimpl;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.result(false, 8, "服务器繁忙，请重试！");
    }

}
