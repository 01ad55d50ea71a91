/*
 * Deserializes a non-empty body with Gson into PkPayCheckResponse, stores it under check_result
 * and reports true with 3; a null or empty body gives an empty map. Gson parse errors are not
 * caught here.
 */
package com.oblavik.app.api.impl;

import android.text.TextUtils;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.response.PkPayCheckResponse;

import java.util.HashMap;
import java.util.Map;

/** PK支付验证结果 */
class PkPayCheckListener implements Response.Listener {

    final IHttpResult callback;
    final PKImpl owner;

    PkPayCheckListener(PKImpl pkImpl, IHttpResult iHttpResult) {
        this.owner = pkImpl;
        callback = iHttpResult;
    }

    @Override
    public void onResponse(Object obj) {
        handleResponse((String) obj);
    }

    public void handleResponse(String obj) {
        Map map = new HashMap();
        if (!TextUtils.isEmpty(obj))
            map.put("check_result", (PkPayCheckResponse) new Gson().fromJson(obj, PkPayCheckResponse.class));
        callback.result(true, 3, map);
    }
}
