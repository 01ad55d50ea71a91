/*
 * Volley error listener that reports failure with code 2 and a fixed retry message, then logs the
 * VolleyError through the project Logger.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.utils.Logger;

class PKErrorLogListener implements Response.ErrorListener {
    final PKImpl pkImpl;
    final IHttpResult result;

    PKErrorLogListener(PKImpl pkImpl, IHttpResult result) {
        this.pkImpl = pkImpl;
        this.result = result;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.result.result(false, 2, "服务器繁忙，请重试！");
        // Logging comes after the callback, so an exception thrown by the callback would skip it.
        Logger.i("error", error);
    }
}
