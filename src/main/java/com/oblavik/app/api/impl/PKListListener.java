/*
 * Volley success listener that reads the "list" field of a JSON body into PKListItem objects using
 * Gson and PKListToken, and reports them under "list" with code 1, or reports failure when the
 * body is not valid JSON.
 */
package com.oblavik.app.api.impl;

import android.text.TextUtils;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.bean.PKListItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class PKListListener implements Response.Listener<String> {
    final PKImpl pkImpl;
    final IHttpResult result;

    PKListListener(PKImpl pkImpl, IHttpResult result) {
        this.pkImpl = pkImpl;
        this.result = result;
    }

    @Override
    public void onResponse(String response) {
        parsePKList(response);
    }

    public void parsePKList(String json) {
        Map<String, Object> resultMap = new HashMap<String, Object>();
        // An empty or null body skips parsing and reports success with an empty map.
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jobj = new JSONObject(json);
                // optString returns "" when "list" is absent, and Gson returns null for empty
                // input, so the map then holds "list" mapped to null.
                ArrayList<PKListItem> list = (ArrayList) new Gson().fromJson(jobj.optString("list"), new PKListToken(this).getType());
                resultMap.put("list", list);
            } catch (JSONException e) {
                e.printStackTrace();
                // Return keeps the success callback below from also firing after this failure.
                this.result.result(false, 1, "服务器繁忙，请重试！");
                return;
            }
        }
        this.result.result(true, 1, resultMap);
    }
}
