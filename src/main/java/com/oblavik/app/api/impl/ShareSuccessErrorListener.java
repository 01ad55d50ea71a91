/*
 * Volley error listener that ignores the VolleyError and reports failure to the stored
 * IHttpResult, with code 13 and a fixed retry message string instead of a map.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.oblavik.app.api.IHttpResult;

class ShareSuccessErrorListener implements Response.ErrorListener {
    final ActiveImpl activeImpl;
    final IHttpResult result;

    ShareSuccessErrorListener(ActiveImpl activeImpl, IHttpResult result) {
        this.activeImpl = activeImpl;
        this.result = result;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.result.result(false, 13, "服务器繁忙，请重试！");
    }
}
