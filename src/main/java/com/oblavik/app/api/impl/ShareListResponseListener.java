/*
 * Handles the reply to a ShareImpl list request, reading its "list" array with Gson and sending
 * one result through the stored callback.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.oblavik.app.api.IHttpResult;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses share entries into "sList" as ShaiDanForGoods and reports tag 1, with flag false when the body cannot be parsed.
 */
class ShareListResponseListener implements Response.Listener<String> {
    final ShareImpl impl;
    final IHttpResult callback;

    ShareListResponseListener(ShareImpl paramShareImpl, IHttpResult paramIHttpResult) {
        this.impl = paramShareImpl;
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
            // A missing or null "list" is not an error: the map is reported empty with flag true.
            if (!localJSONObject.isNull("list")) {
                JSONArray localJSONArray = localJSONObject.getJSONArray("list");
                Gson localGson = new Gson();
                ArrayList localArrayList = (ArrayList) localGson.fromJson(localJSONArray.toString(), new ShaiDanForGoodsTypeToken(this).getType());
                localHashMap.put("sList", localArrayList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Here the payload is the retry message String, not a map, so the receiver has to
            // check the flag before treating the result as a map. The return keeps the success
            // call below from also running.
            this.callback.result(false, 1, "服务器繁忙，请重试！");
            return;
        }
        this.callback.result(true, 1, localHashMap);
    }
}
