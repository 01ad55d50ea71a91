/*
 * Reads code and message from a JSON body and reports, with true and 9, a map holding code as text
 * plus an isSuc flag; message is added only when isSuc is false.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.oblavik.app.api.IHttpResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/** PK 成功失败信息 */
class PkJsonResultListener implements Response.Listener {

    final PKImpl owner;
    final IHttpResult callback;

    PkJsonResultListener(PKImpl pkImpl, IHttpResult iHttpResult) {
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
            String code = jsonObj.optString("code");
            String msg = jsonObj.optString("message");
            map.put("code", code);
            // optString renders a numeric code as text, so {"code":200} succeeds, while
            // {"code":500,"message":"m"} gives isSuc false and message m.
            if ("200".equals(code))
                map.put("isSuc", true);
            else {
                map.put("isSuc", false);
                map.put("message", msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            map.put("isSuc", false);
        }
        // Malformed JSON is logged; the callback still fires with true and a map whose isSuc is
        // false.
        callback.result(true, 9, map);
    }
}
