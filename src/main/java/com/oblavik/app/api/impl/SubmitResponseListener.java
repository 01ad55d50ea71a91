/*
 * Turns a submit reply into a map and passes it to the callback with flag true and tag 7.
 * "isSubmitSuc" holds whether "code" is non-null and equal to 100, and any non-null "msg" is
 * copied.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.oblavik.app.api.IHttpResult;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class SubmitResponseListener implements Response.Listener<String> {
    final RecordImpl impl;
    final IHttpResult callback;

    SubmitResponseListener(RecordImpl paramRecordImpl, IHttpResult paramIHttpResult) {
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
            // A code sent as the string "100" also counts, because getInt converts numeric
            // strings; other numbers, a missing code and JSON null give false.
            if ((!localJSONObject.isNull("code")) && (localJSONObject.getInt("code") == 100)) {
                bool = true;
            } else {
                bool = false;
            }
            localHashMap.put("isSubmitSuc", bool);
            if (!localJSONObject.isNull("msg"))
                localHashMap.put("msg", localJSONObject.getString("msg"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.callback.result(true, 7, localHashMap);
    }
}
