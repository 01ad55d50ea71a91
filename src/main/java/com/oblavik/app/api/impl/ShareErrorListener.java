/*
 * Reports any Volley failure for its request to the callback as flag false, tag 2 and a fixed
 * server-busy retry message; it belongs to a ShareImpl.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.oblavik.app.api.IHttpResult;

class ShareErrorListener implements Response.ErrorListener {
    final ShareImpl impl;
    final IHttpResult callback;

    ShareErrorListener(ShareImpl paramShareImpl, IHttpResult paramIHttpResult) {
        this.impl = paramShareImpl;
        this.callback = paramIHttpResult;
    }

    @Override
    public void onErrorResponse(VolleyError paramVolleyError) {
        this.callback.result(false, 2, "服务器繁忙，请重试！");
    }
}
