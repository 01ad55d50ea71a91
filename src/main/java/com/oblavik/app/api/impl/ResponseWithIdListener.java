/*
 * Volley success listener for replies that may carry an id: it maps code, msg and id from the JSON
 * into one map and reports it with success true and code 1.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.oblavik.app.api.IHttpResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class ResponseWithIdListener implements Response.Listener {
    final InfoImpl owner;
    final IHttpResult callback;

    ResponseWithIdListener(InfoImpl infoImpl, IHttpResult iHttpResult) {
        this.owner = infoImpl;
        this.callback = iHttpResult;
    }

    @Override
    public void onResponse(Object obj) {
        parseResponse((String) obj);
    }

    public void parseResponse(String result) {
        JSONObject jsonObject;
        Map<String, Object> map = new HashMap<>();
        try {
            jsonObject = new JSONObject(result);
            if (!jsonObject.isNull("code")) {
                int code = jsonObject.getInt("code");
                // isSuc is true only when code is 100; for example, {"code":100,"id":"7"} gives
                // isSuc=true and id="7".
                map.put("isSuc", code == 100);
            }
            if (!jsonObject.isNull("msg")) {
                String msg = jsonObject.getString("msg");
                map.put("msg", msg);
            }
            // The id key is added only when the reply has a non-null id, so callers must check for
            // it before use.
            if (!jsonObject.isNull("id")) {
                String id = jsonObject.getString("id");
                map.put("id", id);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A JSONException stops parsing where it happened, so keys read earlier stay in the map
        // and later ones are absent, yet the callback still gets success true.
        this.callback.result(true, 1, map);
    }
}
