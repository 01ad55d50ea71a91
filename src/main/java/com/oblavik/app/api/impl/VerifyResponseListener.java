/*
 * Reports state 1 as isVerifySuc together with one of two fixed msg texts, sending the map to the
 * callback with true and tag 2.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.oblavik.app.api.IHttpResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class VerifyResponseListener implements Response.Listener<String> {

    private final IHttpResult callback;
    private final UserImpl owner;

    VerifyResponseListener(UserImpl owner, IHttpResult callback) {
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
            boolean isVerifySuc = false;
            // isVerifySuc appears only when state is present; msg below is put either way, so {}
            // gives just the second text.
            if (!resobj.isNull("state")) {
                int errcode = resobj.getInt("state");
                if (errcode == 1) {
                    isVerifySuc = true;
                }
                map.put("isVerifySuc", isVerifySuc);
            }
            if (isVerifySuc) {
                map.put("msg", "验证成功");
            } else {
                map.put("msg", "验证失败");
            }
        } catch (JSONException e) {
            // Malformed JSON or a non-numeric state leaves the map empty, yet the callback still
            // runs.
            e.printStackTrace();
        }
        callback.result(true, 2, map);
    }
}
