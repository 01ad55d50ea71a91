/*
 * Volley error listener that ignores the VolleyError and reports failure with code 5 and a fixed
 * retry message, the same code InviteInfoListener uses for its success callback.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.oblavik.app.api.IHttpResult;

class InviteInfoErrorListenerAlt implements Response.ErrorListener {
    final InviteImpl inviteImpl;
    final IHttpResult result;

    InviteInfoErrorListenerAlt(InviteImpl inviteImpl, IHttpResult result) {
        this.inviteImpl = inviteImpl;
        this.result = result;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.result.result(false, 5, "服务器繁忙，请重试！");
    }
}
