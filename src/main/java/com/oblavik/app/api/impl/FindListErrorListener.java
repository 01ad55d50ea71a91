/*
 * Reports any Volley failure for its request to the callback as flag false, tag 1 and a fixed
 * server-busy retry message; it belongs to an ActiveImpl.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.oblavik.app.api.IHttpResult;

class FindListErrorListener implements Response.ErrorListener {
    final ActiveImpl impl;
    final IHttpResult callback;

    FindListErrorListener(ActiveImpl paramActiveImpl, IHttpResult paramIHttpResult) {
        this.impl = paramActiveImpl;
        this.callback = paramIHttpResult;
    }

    @Override
    public void onErrorResponse(VolleyError paramVolleyError) {
        this.callback.result(false, 1, "服务器繁忙，请重试！");
    }
}
