/*
 * Parses the add-address response into a map and passes it to the callback as a completed call
 * with tag 4. A "code" of 100 counts as success, and only then is the returned "id" copied. "msg"
 * is copied whatever the code.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.oblavik.app.api.IHttpResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class AddAddressListener implements Response.Listener {
    final InfoImpl api;
    final IHttpResult callback;

    AddAddressListener(InfoImpl api, IHttpResult callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public void onResponse(Object response) {
        this.parseAddAddressResponse((String)response);
    }

    public void parseAddAddressResponse(String response) {
        Object map = new HashMap();
        boolean isSuccess = false;

        try {
            JSONObject json = new JSONObject(response);
            // A missing code, or any value other than 100, leaves isSuccess false. For example,
            // {"code":100,"id":"7"} yields isAddSuc true and id "7".
            isSuccess = !json.isNull("code") && json.getInt("code") == 100;
            if(isSuccess) {
                if(!json.isNull("id")) {
                    ((Map)map).put("id", json.getString("id"));
                }
            }

            if(!json.isNull("msg")) {
                ((Map)map).put("msg", json.getString("msg"));
            }

            ((Map)map).put("isAddSuc", isSuccess);
        } catch (JSONException e) {
            // If parsing throws, the map keeps only the keys put before the failure, possibly
            // none, and is still sent to the callback.
            e.printStackTrace();
        }

        this.callback.result(true, 4, map);
    }
}
