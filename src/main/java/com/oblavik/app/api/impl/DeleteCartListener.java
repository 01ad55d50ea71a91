/*
 * Logs the delete-from-cart reply and passes the caller a success result with tag 2 and an empty
 * map.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.utils.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * -> 删除购物车商品的服务器回调接口
 */
class DeleteCartListener implements Response.Listener<String> {

    final CartImpl cartImpl;
    final IHttpResult callback;

    DeleteCartListener(CartImpl cartImpl, IHttpResult callback) {
        this.cartImpl = cartImpl;
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        parseDeleteCartResult(response);
    }

    /**
     * 解析删除购车返回数据
     */
    public void parseDeleteCartResult(String content) {
        // The body is only logged, never parsed, so any response Volley delivers as a success is
        // reported as a successful delete.
        Logger.i("删除购车", content);
        Map<String, Object> resultMap = new HashMap<String, Object>();
        callback.result(true, 2, resultMap);
    }

}
