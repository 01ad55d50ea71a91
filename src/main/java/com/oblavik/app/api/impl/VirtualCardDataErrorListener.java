/*
 * Turns any Volley failure of its request into a callback result with flag false, tag 9 and a
 * fixed server-busy retry message; the VolleyError is not read.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.oblavik.app.api.IHttpResult;

class VirtualCardDataErrorListener implements Response.ErrorListener {
    final RecordImpl impl;
    final IHttpResult callback;

    VirtualCardDataErrorListener(RecordImpl paramRecordImpl, IHttpResult paramIHttpResult) {
        this.impl = paramRecordImpl;
        this.callback = paramIHttpResult;
    }

    @Override
    public void onErrorResponse(VolleyError paramVolleyError) {
        this.callback.result(false, 9, "服务器繁忙，请重试！");
    }
}
