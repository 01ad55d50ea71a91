/*
 * Parses a JSON body and, when data is present and non-empty, deserializes that value with Gson
 * into an OrderInfo stored under orderInfo. A JSONException reports false with 3 and a server-busy
 * message; otherwise the callback reports true with 3.
 */
package com.oblavik.app.api.impl;

import android.text.TextUtils;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.bean.OrderInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** 解析订单信息 */
class PkOrderInfoListener implements Response.Listener {

    final IHttpResult callback;
    final PKImpl owner;

    PkOrderInfoListener(PKImpl pkImpl, IHttpResult iHttpResult) {
        this.owner = pkImpl;
        callback = iHttpResult;
    }

    @Override
    public void onResponse(Object obj) {
        handleResponse((String) obj);
    }

    public void handleResponse(String obj) {
        Map map = new HashMap();
        try {
            JSONObject jsonObj = new JSONObject(obj);

            if (!jsonObj.isNull("data")) {
                String data = jsonObj.getString("data");
                if (!TextUtils.isEmpty(data)) {
                    // Gson parse errors are unchecked and are not caught by the JSONException
                    // handler.
                    OrderInfo orderInfo = new Gson().fromJson(data, OrderInfo.class);
                    map.put("orderInfo", orderInfo);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            callback.result(false, 3, "服务器繁忙，请重试！");
            // Returning here keeps the callback from firing a second time with success.
            return;
        }
        // Success is reported for well-formed responses, possibly with an empty map.
        callback.result(true, 3, map);
    }
}
