/*
 * Volley success listener that reads a payment-order JSON body. When "code" is 100 it copies the
 * order fields into a map, and otherwise it keeps the server "message" as "errorMsg". The outcome
 * travels as a boolean under "flag", while the callback itself always reports true with code 2,
 * even after a JSONException.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.oblavik.app.api.IHttpResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class PayResultListener implements Response.Listener<String> {
    final PKImpl pkImpl;
    final IHttpResult result;

    PayResultListener(PKImpl pkImpl, IHttpResult result) {
        this.pkImpl = pkImpl;
        this.result = result;
    }

    @Override
    public void onResponse(String response) {
        parsePayResult(response);
    }

    public void parsePayResult(String json) {
        Map<String, Object> resultMap = new HashMap<String, Object>();
        // Starts false, so a body that is not JSON, or whose "code" is not numeric, ends with flag
        // false.
        boolean flag = false;
        try {
            JSONObject jobj = new JSONObject(json);
            if (!jobj.isNull("code")) {
                // getInt also accepts a numeric string, so "code":"100" takes this branch too.
                if (100 == jobj.getInt("code")) {
                    flag = true;
                    // several payment channels name the order id differently; later fields overwrite "orderid"
                    if (!jobj.isNull("orderid")) {
                        resultMap.put("orderid", jobj.getString("orderid"));
                    }
                    if (!jobj.isNull("transdata")) {
                        resultMap.put("transdata", jobj.getString("transdata"));
                    }
                    if (!jobj.isNull("orderNo")) {
                        // If several id fields are present, the last check wins; for example,
                        // "orderid":"A" plus "orderId":"B" leaves "orderid" as "B".
                        resultMap.put("orderid", jobj.getString("orderNo"));
                    }
                    if (!jobj.isNull("orderName")) {
                        resultMap.put("orderName", jobj.getString("orderName"));
                    }
                    if (!jobj.isNull("orderDetail")) {
                        resultMap.put("orderDetail", jobj.getString("orderDetail"));
                    }
                    if (!jobj.isNull("orderAmount")) {
                        resultMap.put("orderAmount", jobj.getString("orderAmount"));
                    }
                    if (!jobj.isNull("notifyUrl")) {
                        resultMap.put("notifyUrl", jobj.getString("notifyUrl"));
                    }
                    if (!jobj.isNull("channelType")) {
                        resultMap.put("channelType", jobj.getString("channelType"));
                    }
                    if (!jobj.isNull("customerId")) {
                        resultMap.put("customerId", jobj.getString("customerId"));
                    }
                    if (!jobj.isNull("key")) {
                        resultMap.put("key", jobj.getString("key"));
                    }
                    if (!jobj.isNull("tn")) {
                        resultMap.put("tn", jobj.getString("tn"));
                    }
                    if (!jobj.isNull("orderId")) {
                        resultMap.put("orderid", jobj.getString("orderId"));
                    }
                    if (!jobj.isNull("out_trade_no")) {
                        resultMap.put("orderid", jobj.optString("out_trade_no"));
                    }
                    // optString stores "" when "params_str" is absent, so this key is present on
                    // every success path.
                    resultMap.put("params_str", jobj.optString("params_str"));
                    if (!jobj.isNull("no")) {
                        resultMap.put("orderid", jobj.optString("no"));
                    }
                    // The server field "url" is stored under the key "sign_str", again as "" when
                    // absent.
                    resultMap.put("sign_str", jobj.optString("url"));
                    // Both branches set flag true. "type" matters only when it equals "balance",
                    // where "order" becomes the final writer of "orderid".
                    if (!jobj.isNull("type")) {
                        if ("balance".equals(jobj.getString("type"))) {
                            if (!jobj.isNull("order")) {
                                resultMap.put("orderid", jobj.getString("order"));
                            }
                        }
                        flag = true;
                    } else {
                        flag = true;
                    }
                } else {
                    // Non-100 code: apart from "flag", the map holds only "errorMsg", and only if
                    // the server sent "message".
                    if (!jobj.isNull("message")) {
                        resultMap.put("errorMsg", jobj.getString("message"));
                    }
                    flag = false;
                }
            } else {
                // A missing or null "code" counts as failure.
                flag = false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        resultMap.put("flag", flag);
        // The success argument is always true, so callers must read "flag" to tell a payment order
        // from a refusal or a parse error.
        this.result.result(true, 2, resultMap);
    }
}
