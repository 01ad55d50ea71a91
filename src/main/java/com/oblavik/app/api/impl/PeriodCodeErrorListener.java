/*
 * On a failed code-list request, calls back with false, code 9 as PeriodCodeListListener does on
 * success, and a fixed retry message, discarding the VolleyError.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.oblavik.app.api.IHttpResult;

//所有夺宝码
class PeriodCodeErrorListener implements Response.ErrorListener {
    final PeriodImpl owner;
    final IHttpResult callback;

    PeriodCodeErrorListener(PeriodImpl owner, IHttpResult callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError errorMsg) {
        callback.result(false, 9, "服务器繁忙，请重试！");
    }
}
