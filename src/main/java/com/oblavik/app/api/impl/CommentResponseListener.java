/*
 * Reads a comment list from a JSON reply and decodes it with Gson into an ArrayList of Comment.
 * The result is stored under "cList" and passed to the callback with flag true and tag 2.
 */
package com.oblavik.app.api.impl;

import android.text.TextUtils;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.oblavik.app.api.IHttpResult;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class CommentResponseListener implements Response.Listener<String> {
    final ShareImpl impl;
    final IHttpResult callback;

    CommentResponseListener(ShareImpl paramShareImpl, IHttpResult paramIHttpResult) {
        this.impl = paramShareImpl;
        this.callback = paramIHttpResult;
    }

    @Override
    public void onResponse(String paramString) {
        parseResponse(paramString);
    }

    public void parseResponse(String paramString) {
        HashMap localHashMap = new HashMap();
        // Stays null when "list" is absent, JSON null or an empty string, or when the body is not
        // valid JSON, so the receiver gets a null "cList" rather than an empty list.
        Object localObject = null;
        try {
            JSONObject localJSONObject = new JSONObject(paramString);
            if (!localJSONObject.isNull("list")) {
                // getString returns the JSON text of the value even when it is an array, and that
                // text is what Gson decodes below.
                String str = localJSONObject.getString("list");
                if (!TextUtils.isEmpty(str)) {
                    Gson localGson = new Gson();
                    localObject = (ArrayList) localGson.fromJson(str, new CommentTypeToken(this).getType());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        localHashMap.put("cList", localObject);
        this.callback.result(true, 2, localHashMap);
    }
}
