/*
 * Turns a JSON response into a single isPass boolean and reports it through the callback with true
 * and 5, even when the body fails to parse.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.oblavik.app.api.IHttpResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** 验证接口 */
class PayCheckPassListener implements Response.Listener {

    final IHttpResult callback;
    final PayImpl owner;

    PayCheckPassListener(PayImpl payImpl, IHttpResult iHttpResult) {
        this.owner = payImpl;
        callback = iHttpResult;
    }

    @Override
    public void onResponse(Object obj) {
        handleResponse((String) obj);
    }

    public void handleResponse(String obj) {
        Map map = new HashMap();
        boolean isPass = false;
        try {
            JSONObject jsonObj = new JSONObject(obj);
            if (!jsonObj.isNull("code")) {
                int code = jsonObj.getInt("code");
                // Only a code of exactly 1 passes: {"code":1} gives true, while {"code":0} or a
                // body without code gives false.
                if (code == 1)
                    isPass = true;
                else
                    isPass = false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A parse failure counts as not passed, not as a callback error.
            isPass = false;
        }
        map.put("isPass", isPass);
        callback.result(true, 5, map);
    }
}
