/*
 * Volley success listener that reads the "list" field of a JSON object body, deserializes it into
 * InviteRecord items with Gson using InviteRecordListToken, and reports them as "rList" with code
 * 1. Every path that completes reports success, so callers tell outcomes apart by whether "rList"
 * is present.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.bean.InviteRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class InviteRecordListListener implements Response.Listener<String> {
    final InviteImpl inviteImpl;
    final IHttpResult result;

    InviteRecordListListener(InviteImpl inviteImpl, IHttpResult result) {
        this.inviteImpl = inviteImpl;
        this.result = result;
    }

    @Override
    public void onResponse(String response) {
        parseInviteRecords(response);
    }

    public void parseInviteRecords(String json) {
        Map<String, Object> resultMap = new HashMap<String, Object>();
        try {
            // Malformed or non-object JSON throws JSONException, which is only logged, and the
            // callback below still reports success with an empty map.
            JSONObject jobj = new JSONObject(json);
            if (!jobj.isNull("list")) {
                String recordsStr = jobj.getString("list");
                // getString returns the array as JSON text, which Gson re-parses using the generic
                // list type captured by the token.
                ArrayList<InviteRecord> recordList = (ArrayList) new Gson().fromJson(recordsStr, new InviteRecordListToken(this).getType());
                resultMap.put("rList", recordList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.result.result(true, 1, resultMap);
    }
}
