/*
 * Reports a failed share-list request as false with code 10, matching PublishGoodsListListener,
 * plus a fixed retry message; the VolleyError is discarded.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.oblavik.app.api.IHttpResult;

//活动晒单错误处理
class PublishGoodsErrorListener implements Response.ErrorListener {
    final PeriodImpl owner;
    final IHttpResult callback;

    PublishGoodsErrorListener(PeriodImpl owner, IHttpResult callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError errorMsg) {
        callback.result(false, 10, "服务器繁忙，请重试！");
    }
}
