/*
 * Reads the code from a JSON response and copies the success, fail and some values into the map as
 * strings, but only when code equals 100. The map always gets code, and the callback always
 * reports true with 3.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.oblavik.app.api.IHttpResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** 支付结果 */
class PayBatchResultListener implements Response.Listener {

    final IHttpResult callback;
    final PayImpl owner;

    PayBatchResultListener(PayImpl payImpl, IHttpResult iHttpResult) {
        this.owner = payImpl;
        callback = iHttpResult;
    }

    @Override
    public void onResponse(Object obj) {
        handleResponse((String) obj);
    }

    public void handleResponse(String obj) {
        Map map = new HashMap();
        // code starts at 0, so a missing key, an unparsable body or a non-numeric code still puts
        // code 0 in the map.
        int code = 0;
        try {
            JSONObject jsonObj = new JSONObject(obj);
            if (!jsonObj.isNull("code")) {
                code = jsonObj.getInt("code");
                // Example: {"code":100,"fail":"2"} gives a map of fail "2" and code 100, while
                // {"code":5} gives just code 5.
                if (code == 100) {
                    if (!jsonObj.isNull("success")) {
                        map.put("success", jsonObj.getString("success"));
                    }
                    if (!jsonObj.isNull("fail")) {
                        map.put("fail", jsonObj.getString("fail"));
                    }
                    if (!jsonObj.isNull("some")) {
                        map.put("some", jsonObj.getString("some"));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("code", code);
        callback.result(true, 3, map);
    }
}
