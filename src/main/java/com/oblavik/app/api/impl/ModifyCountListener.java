/*
 * Logs the cart quantity change reply and does nothing else. It takes no IHttpResult, so neither
 * the outcome nor the reply content reaches a caller.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.oblavik.app.utils.Logger;

/**
 * -> 修改购物车数量的服务器回调接口
 */
class ModifyCountListener implements Response.Listener<String> {

    final CartImpl cartImpl;

    ModifyCountListener(CartImpl cartImpl) {
        this.cartImpl = cartImpl;
    }

    @Override
    public void onResponse(String response) {
        parseModifyCountResult(response);
    }

    /**
     * 解析修改购车返回数据
     */
    public void parseModifyCountResult(String content) {
        Logger.i("修改购物车数量", content);
    }
}
