/*
 * Logs a create-order response. When its code is 100, copies order and payment fields into a map
 * and sets flag true; any other code sets flag false and stores message as errorMsg. The map
 * always ends with flag and goes to the callback with true and 2. If the body does not parse or
 * has no code, flag stays false and the map holds only flag.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.utils.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** 创建订单接口 */
class PayCreateOrderListener implements Response.Listener {

    final IHttpResult callback;
    final PayImpl owner;

    PayCreateOrderListener(PayImpl payImpl, IHttpResult iHttpResult) {
        this.owner = payImpl;
        callback = iHttpResult;
    }

    @Override
    public void onResponse(Object obj) {
        handleResponse((String) obj);
    }

    public void handleResponse(String obj) {
        Map map = new HashMap();
        Logger.i("createOrder", obj);
        boolean flag = false;

        try {
            JSONObject jsonObj = new JSONObject(obj);
            if (!jsonObj.isNull("code")) {
                int code = jsonObj.getInt("code");
                // Success needs code to be exactly 100; for example {"code":100,"tn":"x"} yields
                // tn, params_str, sign_str and flag true.
                if (code == 100) {
                    flag = true;
                    if (!jsonObj.isNull("orderid")) {
                        map.put("orderid", jsonObj.getString("orderid"));
                    }
                    if (!jsonObj.isNull("transdata")) {
                        map.put("transdata", jsonObj.getString("transdata"));
                    }
                    // Several keys all write orderid, and later writes win: orderid, then orderNo,
                    // orderId, out_trade_no and no, and last order when type is balance. With
                    // orderNo "A" and no "B", orderid ends as "B".
                    if (!jsonObj.isNull("orderNo"))
                        map.put("orderid", jsonObj.getString("orderNo"));

                    if (!jsonObj.isNull("orderName"))
                        map.put("orderName", jsonObj.getString("orderName"));

                    if (!jsonObj.isNull("orderDetail"))
                        map.put("orderDetail", jsonObj.getString("orderDetail"));

                    if (!jsonObj.isNull("orderAmount"))
                        map.put("orderAmount", jsonObj.getString("orderAmount"));

                    if (!jsonObj.isNull("notifyUrl"))
                        map.put("notifyUrl", jsonObj.getString("notifyUrl"));

                    if (!jsonObj.isNull("channelType"))
                        map.put("channelType", jsonObj.getString("channelType"));

                    if (!jsonObj.isNull("customerId"))
                        map.put("customerId", jsonObj.getString("customerId"));

                    if (!jsonObj.isNull("key"))
                        map.put("key", jsonObj.getString("key"));

                    if (!jsonObj.isNull("tn"))
                        map.put("tn", jsonObj.getString("tn"));

                    if (!jsonObj.isNull("orderId"))
                        map.put("orderid", jsonObj.getString("orderId"));

                    if (!jsonObj.isNull("out_trade_no"))
                        map.put("orderid", jsonObj.optString("out_trade_no"));
                    // params_str and sign_str are stored on every code-100 response, through
                    // optString, whether or not the keys params_str and url exist.
                    map.put("params_str", jsonObj.optString("params_str"));

                    if (!jsonObj.isNull("no"))
                        map.put("orderid", jsonObj.optString("no"));
                    map.put("sign_str", jsonObj.optString("url"));
                    // type only decides whether order overrides orderid; flag is true on both
                    // branches.
                    if (!jsonObj.isNull("type")) {
                        if ("balance".equals(jsonObj.getString("type")) && !jsonObj.isNull("order")) {
                            map.put("orderid", jsonObj.getString("order"));
                        }
                        flag = true;
                    } else {
                        flag = true;
                    }
                } else {
                    // The failure map carries errorMsg only when message is present.
                    if (!jsonObj.isNull("message")) {
                        map.put("errorMsg", jsonObj.getString("message"));
                    }
                    flag = false;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("flag", flag);
        callback.result(true, 2, map);
    }
}
