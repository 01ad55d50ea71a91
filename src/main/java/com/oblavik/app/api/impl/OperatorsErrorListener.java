/*
 * Reports a failed operator list fetch as an unsuccessful result. It uses tag 2, the same tag
 * OperatorsListener passes on success, plus a fixed retry message.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.oblavik.app.api.IHttpResult;

/**
 * 运营商列表的错误信息回调
 *
 */
class OperatorsErrorListener implements Response.ErrorListener {

    final DataOperatorImpl dataOperatorImpl;
    final IHttpResult callback;

    OperatorsErrorListener(DataOperatorImpl dataOperatorImpl, IHttpResult callback) {
        this.dataOperatorImpl = dataOperatorImpl;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.result(false, 2, "服务器繁忙，请重试！");
    }
}
