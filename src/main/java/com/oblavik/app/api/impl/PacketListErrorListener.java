/*
 * Reports a failed fetch of usable red packets as an unsuccessful result. It uses tag 9, matching
 * PacketListListener's success tag, plus a fixed retry message.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.oblavik.app.api.IHttpResult;

/**
 * 获取可用红包列表的错误信息回调
 *
 */
class PacketListErrorListener implements Response.ErrorListener {

    final CouponsImpl couponsImpl;
    final IHttpResult callback;

    PacketListErrorListener(CouponsImpl couponsImpl, IHttpResult callback) {
        this.couponsImpl = couponsImpl;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.result(false, 9, "服务器繁忙，请重试！");
    }
}
