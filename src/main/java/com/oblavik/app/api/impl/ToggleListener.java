/*
 * Parses the toggle response into "isSuc" and "msg" and reports the map to the callback under tag
 * 2. A "code" of 100 counts as success.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.oblavik.app.api.IHttpResult;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class ToggleListener implements Response.Listener {
    final InfoImpl api;
    final IHttpResult callback;

    ToggleListener(InfoImpl api, IHttpResult callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public void onResponse(Object response) {
        this.parseToggleResponse((String)response);
    }

    public void parseToggleResponse(String response) {
        HashMap map = new HashMap();
        boolean isSuccess = false;

        try {
            JSONObject json = new JSONObject(response);
            // "isSuc" is written only when "code" exists, so a response without it leaves the flag
            // out of the map.
            if(!json.isNull("code")) {
                isSuccess = json.getInt("code") == 100;
                map.put("isSuc", Boolean.valueOf(isSuccess));
            }

            if(!json.isNull("msg")) {
                map.put("msg", json.getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        this.callback.result(true, 2, map);
    }
}
