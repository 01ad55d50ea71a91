/*
 * Reports any Volley failure for its request to the callback as flag false, tag 1 and a fixed
 * server-busy retry message; it belongs to a RichImpl.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.oblavik.app.api.IHttpResult;

class RichErrorListener implements Response.ErrorListener {
    final RichImpl impl;
    final IHttpResult callback;

    RichErrorListener(RichImpl paramRichImpl, IHttpResult paramIHttpResult) {
        this.impl = paramRichImpl;
        this.callback = paramIHttpResult;
    }

    @Override
    public void onErrorResponse(VolleyError paramVolleyError) {
        this.callback.result(false, 1, "服务器繁忙，请重试！");
    }
}
