/*
 * Parses the send-code response into "isSendSuc" and "msg" and reports the map to the callback
 * under tag 1. A "code" of 100 means the send succeeded.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.oblavik.app.api.IHttpResult;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class SendCodeListener implements Response.Listener {
    final InfoImpl api;
    final IHttpResult callback;

    SendCodeListener(InfoImpl api, IHttpResult callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public void onResponse(Object response) {
        this.parseSendCodeResponse((String)response);
    }

    public void parseSendCodeResponse(String response) {
        HashMap map = new HashMap();
        boolean isSuccess = false;

        try {
            JSONObject json = new JSONObject(response);
            // "isSendSuc" is added only when "code" is present. A response without a code gives a
            // map with, at most, the message.
            if(!json.isNull("code")) {
                isSuccess = json.getInt("code") == 100;
                map.put("isSendSuc", Boolean.valueOf(isSuccess));
            }

            if(!json.isNull("msg")) {
                map.put("msg", json.getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        this.callback.result(true, 1, map);
    }
}
