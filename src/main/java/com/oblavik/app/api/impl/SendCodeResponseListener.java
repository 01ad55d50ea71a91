/*
 * Turns a reply's errcode into isSend and reports it to the callback with true and tag 2.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.oblavik.app.api.IHttpResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class SendCodeResponseListener implements Response.Listener<String> {

    private final IHttpResult callback;
    private final UserImpl owner;

    SendCodeResponseListener(UserImpl owner, IHttpResult callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        parseResponse(response);
    }

    public void parseResponse(String response) {
        Map<String, Object> map = new HashMap<>();
        // Starting false and being put after the try means isSend is present even when errcode is
        // absent or the JSON is malformed.
        boolean issend = false;
        try {
            JSONObject resobj = new JSONObject(response);
            if (!resobj.isNull("errcode")) {
                int code = resobj.getInt("errcode");
                // Only errcode 100 counts; {"errcode":0} gives isSend false, and a non-numeric
                // errcode is caught and also gives false.
                if (code == 100) {
                    issend = true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("isSend", issend);
        callback.result(true, 2, map);
    }
}
