/*
 * Maps any Volley failure to callback.result(false, 5, ...) with a fixed retry message, using the
 * tag KaMiListListener reports on success.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.oblavik.app.api.IHttpResult;

class KaMiListErrorListener implements Response.ErrorListener{
    KaMiListErrorListener(RecordImpl recordImpl, IHttpResult callback) {
        this.recordImpl = recordImpl;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.result(false, 5, "服务器繁忙，请重试！");
    }


    final RecordImpl recordImpl;
    final IHttpResult callback;
}
