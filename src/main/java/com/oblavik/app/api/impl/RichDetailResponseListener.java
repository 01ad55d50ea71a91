/*
 * Collects up to four optional parts of a detail reply into one map and reports it with flag true
 * and tag 1: "list" as an ArrayList of LocalTyrant under "lList", "desc" as a String array, "img"
 * as text and "append" as a single LocalTyrant. Each part is read only when its key is present and
 * not null, in that order, so a JSONException on a later key keeps the parts already stored.
 */
package com.oblavik.app.api.impl;

import android.text.TextUtils;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.bean.LocalTyrant;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RichDetailResponseListener implements Response.Listener<String> {
    final RichImpl impl;
    final IHttpResult callback;

    RichDetailResponseListener(RichImpl paramRichImpl, IHttpResult paramIHttpResult) {
        this.impl = paramRichImpl;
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
            String str1;
            if (!localJSONObject.isNull("list")) {
                Gson localGson = new Gson();
                str1 = localJSONObject.getString("list");
                ArrayList localArrayList = (ArrayList) localGson.fromJson(str1, new RichListTypeToken(this).getType());
                localHashMap.put("lList", localArrayList);
            }
            if (!localJSONObject.isNull("desc")) {
                JSONArray localJSONArray = localJSONObject.getJSONArray("desc");
                String[] arrayOfString = new String[localJSONArray.length()];
                // Fills the array index by index and stores it only after the last element; an
                // empty desc array is stored at once as a zero-length String[], and a
                // JSONException part way through leaves "desc" out.
                for (int i = 0; ; i++) {
                    if (i >= localJSONArray.length()) {
                        localHashMap.put("desc", arrayOfString);
                        break;
                    }
                    arrayOfString[i] = localJSONArray.getString(i);
                }
            }
            if (!localJSONObject.isNull("img"))
                localHashMap.put("img", localJSONObject.getString("img"));
            if (!localJSONObject.isNull("append")) {
                String str2 = localJSONObject.getString("append");
                // An empty append string is skipped, so "append" is then absent rather than null.
                if (!TextUtils.isEmpty(str2)) {
                    Gson localGson = new Gson();
                    localHashMap.put("append", (LocalTyrant) localGson.fromJson(str2, LocalTyrant.class));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.callback.result(true, 1, localHashMap);
    }
}
