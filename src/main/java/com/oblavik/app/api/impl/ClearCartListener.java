/*
 * Handles a clear-cart reply by passing the caller a success result with tag 4 and an empty map.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.oblavik.app.api.IHttpResult;

import java.util.HashMap;
import java.util.Map;

/**
 * -> 清空购物车数据回调
 */
class ClearCartListener implements Response.Listener<String> {

    final CartImpl cartImpl;
    final IHttpResult callback;

    ClearCartListener(CartImpl cartimpl, IHttpResult callback) {
        cartImpl = cartimpl;
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        handleClearCartResult(response);
    }

    /**
     * The reply body is never read, so any response Volley delivers as a success counts as a
     * cleared cart.
     */
    public void handleClearCartResult(String content) {
        Map<String, Object> resultMap = new HashMap<String, Object>();
        callback.result(true, 4, resultMap);
    }
}
