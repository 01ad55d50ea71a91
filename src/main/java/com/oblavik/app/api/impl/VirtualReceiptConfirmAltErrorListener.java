/*
 * Maps any Volley failure to callback.result(false, 2, ...) with a fixed retry message. Tag 2 is
 * the one VirtualReceiptConfirmListener reports on success.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.oblavik.app.api.IHttpResult;

class VirtualReceiptConfirmAltErrorListener implements Response.ErrorListener{
    VirtualReceiptConfirmAltErrorListener(RecordImpl recordImpl, IHttpResult callback) {
        this.recordImpl = recordImpl;
        this.callback = callback;
    }
    @Override
    public void onErrorResponse(VolleyError error) {
        callback.result(false, 2, "服务器繁忙，请重试！");
    }

    final RecordImpl recordImpl;
    final IHttpResult callback;
}
