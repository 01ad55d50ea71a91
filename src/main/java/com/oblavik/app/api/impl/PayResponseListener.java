/*
 * Parses a payment reply into a map and reports it with flag true and tag 9. Success means a
 * non-null "code" equal to 100. "msg" is copied either way, while "url", "script" and "resultUrl"
 * are read only on success, each only when present and not null.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.oblavik.app.api.IHttpResult;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class PayResponseListener implements Response.Listener<String> {
    final RecordImpl impl;
    final IHttpResult callback;

    PayResponseListener(RecordImpl paramRecordImpl, IHttpResult paramIHttpResult) {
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
            boolean bool = (!localJSONObject.isNull("code")) && (localJSONObject.getInt("code") == 100);
            if (!localJSONObject.isNull("msg"))
                localHashMap.put("msg", localJSONObject.getString("msg"));
            if (bool) {
                if (!localJSONObject.isNull("url"))
                    localHashMap.put("url", localJSONObject.getString("url"));
                if (!localJSONObject.isNull("script"))
                    localHashMap.put("script", localJSONObject.getString("script"));
                if (!localJSONObject.isNull("resultUrl"))
                    localHashMap.put("resultUrl", localJSONObject.getString("resultUrl"));
            }
            // Put after the optional fields, so a JSONException earlier, such as a non-numeric
            // code, leaves the map without "isSuc" at all.
            localHashMap.put("isSuc", Boolean.valueOf(bool));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.callback.result(true, 9, localHashMap);
    }
}
