/*
 * Reports a failed participant-list request to the callback with false, code 1 and a fixed retry
 * message; the VolleyError details are not passed on.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.oblavik.app.api.IHttpResult;

//参与者名单错误处理
class JoinPersonErrorListener implements Response.ErrorListener {
    final PeriodImpl owner;
    final IHttpResult callback;

    JoinPersonErrorListener(PeriodImpl owner, IHttpResult callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError errorMsg) {
        callback.result(false, 1, "服务器繁忙，请重试！");
    }
}
