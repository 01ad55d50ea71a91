/*
 * Maps any Volley failure to callback.result(false, 6, ...) with a fixed retry message, using the
 * same tag as ResultCheckErrorListener and ResultCheckLenientListener.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.oblavik.app.api.IHttpResult;

class ResultCheckLenientErrorListener implements Response.ErrorListener{
    ResultCheckLenientErrorListener(RecordImpl recordImpl, IHttpResult callback) {
        this.recordImpl = recordImpl;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.result(false, 6, "服务器繁忙，请重试！");
    }
        
    final RecordImpl recordImpl;
    final IHttpResult callback;
}
