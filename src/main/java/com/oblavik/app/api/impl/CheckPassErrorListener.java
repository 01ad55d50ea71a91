/*
 * Any Volley failure, of whatever kind, reaches the callback as false, tag 3 and a fixed text; the
 * error's details are dropped.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.oblavik.app.api.IHttpResult;

class CheckPassErrorListener implements Response.ErrorListener {

    private final IHttpResult callback;
    private final UserImpl owner;

    CheckPassErrorListener(UserImpl owner, IHttpResult callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.result(false, 3, "服务器繁忙，请重试！");
    }
}
