/*
 * Turns a Volley string response into a result map for the IHttpResult callback under tag 13.
 * onResponse casts the response to String and hands it to the parser, which builds the map from
 * the JSON "code" and "msg" fields.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.oblavik.app.api.IHttpResult;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class ActiveCheckListener implements Response.Listener {
    final ActiveImpl api;
    final IHttpResult callback;

    ActiveCheckListener(ActiveImpl api, IHttpResult callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public void onResponse(Object response) {
        this.parseActiveCheckResponse((String)response);
    }

    public void parseActiveCheckResponse(String response) {
        HashMap map = new HashMap();

        try {
            JSONObject json = new JSONObject(response);
            // isNull is checked before getInt, so a missing or null "code" gives false instead of
            // throwing. For example, {"code":0} gives true and {"code":1} gives false.
            map.put("isCheck", Boolean.valueOf(!json.isNull("code") && json.getInt("code") == 0));
            if(!json.isNull("msg")) {
                map.put("msg", json.getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // When the body is not valid JSON, the flag is still set, so "isCheck" is present in
            // every map sent.
            map.put("isCheck", Boolean.FALSE);
        }

        // Tag 13. The result is reported as true even when parsing failed; "isCheck" is then
        // false.
        this.callback.result(true, 13, map);
    }
}
