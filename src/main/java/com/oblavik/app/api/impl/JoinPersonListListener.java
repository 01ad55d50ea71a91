/*
 * Converts a participant-list response into a map with its records under "jList" and sends it to
 * the callback with code 1, matching JoinPersonErrorListener.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.bean.JoinPersonRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 参与者名单
 */
class JoinPersonListListener implements Response.Listener {
    final PeriodImpl owner;
    final IHttpResult callback;

    JoinPersonListListener(PeriodImpl owner, IHttpResult callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResponse(Object result) {
        // The cast relies on the request delivering a String body.
        parseJoinPersonList((String) result);
    }

    public void parseJoinPersonList(String results) {
        Map<String, Object> info = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(results);
            // A missing or null list gives an empty map, which is still reported as success.
            if (!jsonObject.isNull("list")) {
                JSONArray jsonArray = jsonObject.getJSONArray("list");
                Gson gson = new Gson();
                 ArrayList<JoinPersonRecord> jList = gson.fromJson(jsonArray.toString(), new JoinPersonListTypeToken(this).getType());
                info.put("jList",jList);
            }

        } catch (JSONException e) {
            // On malformed JSON the trace is printed and the callback below still runs with true
            // and an empty map.
            e.printStackTrace();
        }
        callback.result(true, 1, info);
    }
}
