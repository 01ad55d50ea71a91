/*
 * Reports a failed draw-info request as false with code 1, the code RaffleListener also uses on
 * success and parse failure, plus a fixed retry message.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.oblavik.app.api.IHttpResult;

//获取开奖信息错误处理
class RaffleErrorListener implements Response.ErrorListener {
    final PeriodImpl owner;
    final IHttpResult callback;

    RaffleErrorListener(PeriodImpl owner, IHttpResult callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.result(false, 1, "服务器繁忙，请重试！");
    }
}
