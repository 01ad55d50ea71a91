/*
 * Reports a failed product request as false with code 1, the code AllGoodsListener and
 * ProductPeriodListListener use on success, plus a fixed retry message.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.oblavik.app.api.IHttpResult;

//商品请求错误处理
class ProductErrorListener implements Response.ErrorListener {
    final ProductImpl owner;
    final IHttpResult callback;

    ProductErrorListener(ProductImpl owner, IHttpResult callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError errorMsg) {
        callback.result(false, 1, "服务器繁忙，请重试！");
    }
}
