/*
 * Parses the JSON body of a Volley string reply into a map and hands it to the callback under tag
 * 9. The body's "code" is stored as text, and only the exact string "200" marks success; any other
 * code also copies the server "message" into the map.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.oblavik.app.api.IHttpResult;

import java.util.HashMap;

import org.json.JSONObject;

class CodeResponseListener implements Response.Listener<String> {
    final RecordImpl impl;
    final IHttpResult callback;

    CodeResponseListener(RecordImpl paramRecordImpl, IHttpResult paramIHttpResult) {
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
            String str1 = localJSONObject.optString("code");
            String str2 = localJSONObject.optString("message");
            localHashMap.put("code", str1);
            // optString gives an empty string for a missing "code", so such a body takes the
            // failure branch, while a numeric 200 still matches because optString turns it into
            // "200".
            if ("200".equals(str1)) {
                localHashMap.put("isSuc", true);
            } else {
                localHashMap.put("isSuc", false);
                localHashMap.put("message", str2);
            }
        } catch (Exception e) {
            e.printStackTrace();
            localHashMap.put("isSuc", false);
        }
        // Always reports tag 9 with flag true; a body that fails to parse gives isSuc false.
        this.callback.result(true, 9, localHashMap);
    }
}
