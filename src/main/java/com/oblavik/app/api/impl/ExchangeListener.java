/*
 * Parses the exchange reply into a map holding isExchangeSuc and, when present, the server's msg.
 * The map is passed to the caller with tag 6.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.oblavik.app.api.IHttpResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * -> 兑换的服务器回调接口
 *
 */
class ExchangeListener implements Response.Listener<String> {

    final CouponsImpl couponsImpl;
    final IHttpResult callback;

    ExchangeListener(CouponsImpl couponsImpl, IHttpResult ccb) {
        this.couponsImpl = couponsImpl;
        this.callback=ccb;
    }

    @Override
    public void onResponse(String response) {
        parseExchangeResult(response);
    }

    /**
     * 解析兑换回调
     */
    public void parseExchangeResult(String content) {

        JSONObject object;
        Map<String, Object> resultMap = new HashMap<>();
        boolean isExchangeSuc = false;
        try {
            object = new JSONObject(content);
            // Success here means a code of exactly 0, unlike the cart replies, which test for 100.
            // A missing code or any other value gives false; for example, code 0 gives true and
            // code 1 gives false.
            if (!object.isNull("code") && object.getInt("code") == 0) {
                isExchangeSuc = true;
            } else {
                isExchangeSuc = false;
            }
            if (!object.isNull("msg")) {
                String msg = object.getString("msg");
                resultMap.put("msg",msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // isExchangeSuc is always put and stays false if the body is not JSON. The callback flag
        // is true either way.
        resultMap.put("isExchangeSuc",isExchangeSuc);
        callback.result(true,6, resultMap);
    }
}
