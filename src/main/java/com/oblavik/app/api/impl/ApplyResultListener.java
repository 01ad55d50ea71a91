/*
 * Parses the apply response and reports to the callback, under tag 1, a map that always holds
 * "msg" and "isApplySuc". Here success means the JSON "error" field equals 0, not a "code" of 100.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.oblavik.app.api.IHttpResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class ApplyResultListener implements Response.Listener {
    final InviteImpl api;
    final IHttpResult callback;

    ApplyResultListener(InviteImpl api, IHttpResult callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public void onResponse(Object response) {
        this.parseApplyResponse((String)response);
    }

    public void parseApplyResponse(String response) {
        Object map = new HashMap();
        boolean isSuccess = false;
        // These defaults make sure both keys are set even when the body fails to parse. In that
        // case the map holds an empty message and false.
        String msg = "";

        try {
            JSONObject json = new JSONObject(response);
            isSuccess = !json.isNull("error") && json.getInt("error") == 0;
            if(!json.isNull("msg")) {
                msg = json.getString("msg");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ((Map)map).put("msg", msg);
        ((Map)map).put("isApplySuc", Boolean.valueOf(isSuccess));
        this.callback.result(true, 1, map);
    }
}
