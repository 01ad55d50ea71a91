/*
 * Builds the result of an exchange-record list request. Gson decodes "list" into an ArrayList of
 * ExchangeRecordBean under "gList", and "totalCount" is stored as an Integer. The map then goes to
 * the callback with flag true and tag 1.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.oblavik.app.api.IHttpResult;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class RecordListResponseListener implements Response.Listener<String> {
    final RecordImpl impl;
    final IHttpResult callback;

    RecordListResponseListener(RecordImpl paramRecordImpl, IHttpResult paramIHttpResult) {
        this.impl = paramRecordImpl;
        this.callback = paramIHttpResult;
    }

    @Override
    public void onResponse(String paramString) {
        parseResponse(paramString);
    }

    public void parseResponse(String paramString) {
        HashMap localHashMap = new HashMap();
        try {
            JSONObject localJSONObject = new JSONObject(paramString);
            if (!localJSONObject.isNull("list")) {
                Gson localGson = new Gson();
                // getString yields the JSON text of the list even when it is an array, and Gson
                // parses that text.
                String str = localJSONObject.getString("list");
                ArrayList localArrayList = (ArrayList) localGson.fromJson(str, new RecordListTypeToken(this).getType());
                localHashMap.put("gList", localArrayList);
            }
            // Read apart from the list, so a reply with a count but no list still carries
            // "totalCount".
            if (!localJSONObject.isNull("totalCount"))
                localHashMap.put("totalCount", Integer.valueOf(localJSONObject.getInt("totalCount")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.callback.result(true, 1, localHashMap);
    }
}
