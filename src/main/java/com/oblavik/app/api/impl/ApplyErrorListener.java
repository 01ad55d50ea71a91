/*
 * Sends a failed result with tag 1 and the fixed server-busy message to the callback when the
 * apply request fails in Volley. The error details are ignored.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.oblavik.app.api.IHttpResult;

class ApplyErrorListener implements Response.ErrorListener {
    final InviteImpl api;
    final IHttpResult callback;

    ApplyErrorListener(InviteImpl api, IHttpResult callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.callback.result(false, 1, "服务器繁忙，请重试！");
    }
}
