/*
 * Reduces the recharge response to one flag, "isRechargeSuc", and sends it to the callback under
 * tag 1. The flag is true only when the JSON "error" field is present and equals 0.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.oblavik.app.api.IHttpResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class RechargeResultListener implements Response.Listener {
    final InviteImpl api;
    final IHttpResult callback;

    RechargeResultListener(InviteImpl api, IHttpResult callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public void onResponse(Object response) {
        this.parseRechargeResponse((String)response);
    }

    public void parseRechargeResponse(String response) {
        Object map = new HashMap();
        boolean isSuccess = false;

        try {
            JSONObject json = new JSONObject(response);
            // If parsing fails, isSuccess stays false, and the flag is still put into the map.
            isSuccess = !json.isNull("error") && json.getInt("error") == 0;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ((Map)map).put("isRechargeSuc", Boolean.valueOf(isSuccess));
        this.callback.result(true, 1, map);
    }
}
