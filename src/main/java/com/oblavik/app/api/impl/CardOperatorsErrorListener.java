/*
 * Turns any Volley failure into callback.result(false, 4, ...) with a fixed retry message. The
 * VolleyError is not inspected, so a timeout and a server error give the same result.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.oblavik.app.api.IHttpResult;

class CardOperatorsErrorListener implements Response.ErrorListener{
    CardOperatorsErrorListener(RecordImpl recordImpl, IHttpResult callback) {
        this.recordImpl = recordImpl;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.result(false, 4, "服务器繁忙，请重试！");
    }

    final RecordImpl recordImpl;
    final IHttpResult callback;
}
