/*
 * Reads error from the reply, with 0 meaning sent, and reports isSend plus any server msg to the
 * callback with true and tag 1.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.oblavik.app.api.IHttpResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class SendResponseListener implements Response.Listener<String> {

    private final IHttpResult callback;
    private final UserImpl owner;

    SendResponseListener(UserImpl owner, IHttpResult callback) {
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
            // Absent or null error leaves the map empty, as does malformed JSON.
            if (!resobj.isNull("error")) {
                int code = resobj.getInt("error");
                boolean issend = code == 0;
                // msg is copied only on failure; {"error":3,"msg":"x"} gives isSend false and msg
                // x, while {"error":0} gives only isSend true.
                if (!issend && !resobj.isNull("msg")) {
                    map.put("msg", resobj.getString("msg"));
                }
                map.put("isSend", issend);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback.result(true, 1, map);
    }
}
