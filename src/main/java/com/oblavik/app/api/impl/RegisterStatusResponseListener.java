/*
 * Turns a reply's state into isRegister, true only for 1, and passes the map to the callback with
 * true and tag 1.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.oblavik.app.api.IHttpResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册状态查询Listener
 */
class RegisterStatusResponseListener implements Response.Listener<String> {

    private final IHttpResult callback;
    private final UserImpl owner;

    RegisterStatusResponseListener(UserImpl owner, IHttpResult callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        parseResponse(response);
    }

    public void parseResponse(String response) {
        Map<String, Object> map = new HashMap<>();
        try {
            JSONObject resobj = new JSONObject(response);
            // A missing or null state gives an empty map, as does JSON that fails to parse; getInt
            // also accepts a numeric string such as "1".
            if (!resobj.isNull("state")) {
                int code = resobj.getInt("state");
                boolean isRegister = code == 1;
                map.put("isRegister",isRegister);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback.result(true, 1, map);
    }
}
