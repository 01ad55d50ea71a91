/*
 * Logs the raw reply, then decodes its "list" array with Gson into an ArrayList of ShaiDan under
 * "sList". The map goes to the callback with flag true and tag 4.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MyShaiDanResponseListener implements Response.Listener<String> {
    final RecordImpl impl;
    final IHttpResult callback;

    MyShaiDanResponseListener(RecordImpl paramRecordImpl, IHttpResult paramIHttpResult) {
        this.impl = paramRecordImpl;
        this.callback = paramIHttpResult;
    }

    @Override
    public void onResponse(String paramString) {
        parseResponse(paramString);
    }

    public void parseResponse(String paramString) {
        Logger.i("获取我的晒单", paramString);
        HashMap localHashMap = new HashMap();
        try {
            JSONObject localJSONObject = new JSONObject(paramString);
            // A missing or null "list" leaves the map empty, so an absent "sList" means the reply
            // carried no list.
            if (!localJSONObject.isNull("list")) {
                // getJSONArray throws JSONException when "list" is not an array, for example an
                // object; the catch then reports the still-empty map.
                JSONArray localJSONArray = localJSONObject.getJSONArray("list");
                Gson localGson = new Gson();
                ArrayList localArrayList = (ArrayList) localGson.fromJson(localJSONArray.toString(), new ShaiDanTypeToken(this).getType());
                localHashMap.put("sList", localArrayList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.callback.result(true, 4, localHashMap);
    }
}
