/*
 * Reads state from the reply and reports isPass, true only for state 1, to the callback with true
 * and tag 3.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.oblavik.app.api.IHttpResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class CheckPassResponseListener implements Response.Listener<String> {

    private final IHttpResult callback;
    private final UserImpl owner;

    CheckPassResponseListener(UserImpl owner, IHttpResult callback) {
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
            // Absent or null state gives an empty map; {"state":0} gives isPass false, and
            // malformed JSON is only logged, with the callback still called.
            if (!resobj.isNull("state")) {
                boolean isPass = resobj.getInt("state") == 1;
                map.put("isPass",isPass);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback.result(true, 3, map);
    }
}
