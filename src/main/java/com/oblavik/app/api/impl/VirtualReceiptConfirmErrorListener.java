/*
 * Maps any Volley failure to callback.result(false, 1, ...) with a fixed retry message. Tag 1 is
 * also used by the goods page and points list error listeners.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.oblavik.app.api.IHttpResult;

class VirtualReceiptConfirmErrorListener implements Response.ErrorListener{
    VirtualReceiptConfirmErrorListener(RecordImpl recordImpl, IHttpResult callback) {
        this.recordImpl = recordImpl;
        this.callback = callback;
    }
    @Override
    public void onErrorResponse(VolleyError error) {
        callback.result(false, 1, "服务器繁忙，请重试！");
    }

    final RecordImpl recordImpl;
    final IHttpResult callback;
}
