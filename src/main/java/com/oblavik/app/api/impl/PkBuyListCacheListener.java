/*
 * Deserializes a non-empty response body with Gson into PkBuyListResponse and copies its list and
 * matchInfo into the map; the callback then reports true and 1. A null or empty body gives an
 * empty map, and Gson parse errors are not caught here.
 */
package com.oblavik.app.api.impl;

import android.text.TextUtils;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.response.PkBuyListResponse;

import java.util.HashMap;
import java.util.Map;

/** PK购买列表 */
class PkBuyListCacheListener implements Response.Listener {

    final IHttpResult callback;
    final PKImpl owner;

    PkBuyListCacheListener(PKImpl pkImpl, IHttpResult iHttpResult) {
        this.owner = pkImpl;
        callback = iHttpResult;
    }

    @Override
    public void onResponse(Object obj) {
        handleResponse((String) obj);
    }

    public void handleResponse(String obj) {
        Map map = new HashMap();
        if (!TextUtils.isEmpty(obj)) {
            PkBuyListResponse response = new Gson().fromJson(obj, PkBuyListResponse.class);
            map.put("list", response.getList());
            map.put("matchInfo", response.getMatchInfo());
        }
        callback.result(true, 1, map);
    }
}
