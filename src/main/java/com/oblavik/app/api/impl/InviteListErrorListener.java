/*
 * Volley error listener that ignores the VolleyError and reports failure to the stored
 * IHttpResult, with code 1 and a fixed retry message string in place of a map.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.oblavik.app.api.IHttpResult;

class InviteListErrorListener implements Response.ErrorListener {
    final InviteImpl inviteImpl;
    final IHttpResult result;

    InviteListErrorListener(InviteImpl inviteImpl, IHttpResult result) {
        this.inviteImpl = inviteImpl;
        this.result = result;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.result.result(false, 1, "服务器繁忙，请重试！");
    }
}
