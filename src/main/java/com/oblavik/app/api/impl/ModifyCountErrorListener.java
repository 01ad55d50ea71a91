/*
 * Logs the Volley error from a cart quantity change. It holds no IHttpResult, so no caller is told
 * about the failure.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.oblavik.app.utils.Logger;

/**
 * -> 修改购物车数量的错误信息回调接口
 */
class ModifyCountErrorListener implements Response.ErrorListener {

    final CartImpl cartImpl;

    ModifyCountErrorListener(CartImpl cartImpl) {
        this.cartImpl = cartImpl;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.i("修改购物车数量", error);
    }
}
