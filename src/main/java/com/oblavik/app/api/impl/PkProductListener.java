/*
 * Deserializes a non-empty body with Gson into PkProductInfo, stores it under product and reports
 * true with 1. A null or empty body gives an empty map, and Gson parse errors are not caught.
 */
package com.oblavik.app.api.impl;

import android.text.TextUtils;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.bean.PkProductInfo;

import java.util.HashMap;
import java.util.Map;

/** PK产品信息 */
class PkProductListener implements Response.Listener {

    final IHttpResult callback;
    final PKImpl owner;

    PkProductListener(PKImpl pkImpl, IHttpResult iHttpResult) {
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
            map.put("product", (PkProductInfo) new Gson().fromJson(obj, PkProductInfo.class));
        callback.result(true, 1, map);
    }
}
