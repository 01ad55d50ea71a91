/*
 * Parses the invite-switch response and reports it to the callback under tag 2. "isSuc" is true
 * when "code" equals 100, and the server "msg" is added when present.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.oblavik.app.api.IHttpResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class InviteSwitchListener implements Response.Listener {
    final InfoImpl api;
    final IHttpResult callback;

    InviteSwitchListener(InfoImpl api, IHttpResult callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public void onResponse(Object response) {
        this.parseInviteSwitchResponse((String)response);
    }

    public void parseInviteSwitchResponse(String response) {
        Object map = new HashMap();
        boolean isSuccess = false;

        try {
            JSONObject json = new JSONObject(response);
            // When there is no "code" field, the "isSuc" key is left out rather than set to false.
            // Code that reads the map has to handle that missing key.
            if(!json.isNull("code")) {
                isSuccess = json.getInt("code") == 100;
                ((Map)map).put("isSuc", Boolean.valueOf(isSuccess));
            }

            if(!json.isNull("msg")) {
                ((Map)map).put("msg", json.getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        this.callback.result(true, 2, map);
    }
}
