/*
 * Reads four invite statistics from the response as strings and passes them to the callback under
 * tag 3. The keys are invited_num, consume_num, points and commission, the same names as the JSON
 * fields.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.oblavik.app.api.IHttpResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class InviteStatsListener implements Response.Listener {
    final InviteImpl api;
    final IHttpResult callback;

    InviteStatsListener(InviteImpl api, IHttpResult callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public void onResponse(Object response) {
        this.parseInviteStatsResponse((String)response);
    }

    public void parseInviteStatsResponse(String response) {
        Object map = new HashMap();
        // Each value starts as an empty string, so all four keys are always in the map. This holds
        // even when a field is null, missing, or the body fails to parse.
        String invitedNum = "";
        String consumeNum = "";
        String commission = "";
        String points = "";

        try {
            JSONObject json = new JSONObject(response);
            if(!json.isNull("invited_num")) {
                // getString also returns numeric JSON values as text. For example,
                // {"invited_num":5} stores "5".
                invitedNum = json.getString("invited_num");
            }

            if(!json.isNull("consume_num")) {
                consumeNum = json.getString("consume_num");
            }

            if(!json.isNull("points")) {
                points = json.getString("points");
            }

            if(!json.isNull("commission")) {
                commission = json.getString("commission");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ((Map)map).put("invited_num", invitedNum);
        ((Map)map).put("consume_num", consumeNum);
        ((Map)map).put("points", points);
        ((Map)map).put("commission", commission);
        this.callback.result(true, 3, map);
    }
}
