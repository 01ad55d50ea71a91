/*
 * Volley error listener that ignores the VolleyError and reports failure to the stored
 * IHttpResult, with code 7 and a fixed retry message string instead of a map.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.oblavik.app.api.IHttpResult;

class PKErrorListener implements Response.ErrorListener {
    final PKImpl pkImpl;
    final IHttpResult result;

    PKErrorListener(PKImpl pkImpl, IHttpResult result) {
        this.pkImpl = pkImpl;
        this.result = result;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.result.result(false, 7, "服务器繁忙，请重试！");
    }
}
