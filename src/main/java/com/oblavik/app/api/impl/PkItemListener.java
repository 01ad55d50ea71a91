/*
 * Deserializes a non-empty body with Gson into a PKListItem and reports it under item, with true
 * and 1. A null or empty body leaves the map empty.
 */
package com.oblavik.app.api.impl;

import android.text.TextUtils;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.bean.PKListItem;

import java.util.HashMap;
import java.util.Map;

/** PK项目信息 */
class PkItemListener implements Response.Listener {

    final IHttpResult callback;
    final PKImpl owner;

    PkItemListener(PKImpl pkImpl, IHttpResult iHttpResult) {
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
            PKListItem item = new Gson().fromJson(obj, PKListItem.class);
            // Gson returns null for input such as the literal null, so this check keeps a null
            // item out of the map.
            if (item != null)
                map.put("item", item);
        }
        callback.result(true, 1, map);

    }
}
