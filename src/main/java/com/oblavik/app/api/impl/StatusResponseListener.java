/*
 * Reduces a status reply to one value: "isSuc" is true only for a non-null "code" equal to 100,
 * and the map is reported with flag true and tag 1.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.oblavik.app.api.IHttpResult;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class StatusResponseListener implements Response.Listener<String> {
    final RecordImpl impl;
    final IHttpResult callback;

    StatusResponseListener(RecordImpl paramRecordImpl, IHttpResult paramIHttpResult) {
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
            boolean bool;
            if ((!localJSONObject.isNull("code")) && (localJSONObject.getInt("code") == 100)) {
                bool = true;
            } else {
                bool = false;
            }
            // A body that is not valid JSON, or has a non-numeric code, skips this put, so the map
            // arrives empty and a lookup of "isSuc" gives null, not false.
            localHashMap.put("isSuc", bool);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.callback.result(true, 1, localHashMap);
    }
}
