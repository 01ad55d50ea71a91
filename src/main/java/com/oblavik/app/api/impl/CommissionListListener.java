/*
 * Reads the "list" array from the commission response and turns it into an ArrayList of Commission
 * through Gson and CommissionTypeToken. The list goes to the callback as "cList" under tag 1.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.oblavik.app.api.IHttpResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class CommissionListListener implements Response.Listener {
    final InviteImpl api;
    final IHttpResult callback;

    CommissionListListener(InviteImpl api, IHttpResult callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public void onResponse(Object response) {
        this.parseCommissionListResponse((String)response);
    }

    public void parseCommissionListResponse(String response) {
        Object map = new HashMap();

        try {
            JSONObject json = new JSONObject(response);
            if(!json.isNull("list")) {
                // The array is taken back out as text with getString and parsed again by Gson. The
                // type token carries the generic element type, which a plain class literal would
                // lose.
                ArrayList list = (ArrayList)(new Gson()).fromJson(json.getString("list"), new CommissionTypeToken(this).getType());
                ((Map)map).put("cList", list);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        this.callback.result(true, 1, map);
    }
}
