/*
 * Reports a failed exchange call as an unsuccessful result. It uses tag 6, matching
 * ExchangeListener's success tag, plus a fixed retry message.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.oblavik.app.api.IHttpResult;

/**
 * -> 兑换的错误回调接口
 *
 */
class ExchangeErrorListener implements Response.ErrorListener {

    final CouponsImpl couponsImpl;
    final IHttpResult callback;

    ExchangeErrorListener(CouponsImpl couponsImpl, IHttpResult ccb) {
        this.couponsImpl = couponsImpl;
        this.callback=ccb;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.result(false,6, "服务器繁忙，请重试！");
    }
}
