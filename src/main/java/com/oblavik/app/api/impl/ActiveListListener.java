/*
 * Parses a JSON response body into a map and hands it to the IHttpResult callback with true and 1.
 * Each of list, desc, img and msg is copied only when it is present and non-null, so absent keys
 * are simply missing from the map.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.oblavik.app.api.IHttpResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ActiveListListener implements Response.Listener {

    final ActiveImpl owner;
    final IHttpResult callback;

    ActiveListListener(ActiveImpl activeImpl, IHttpResult iHttpResult) {
        this.owner = activeImpl;
        callback = iHttpResult;
    }

    @Override
    public void onResponse(Object obj) {
        handleResponse((String) obj);
    }

    public void handleResponse(String obj) {
        Map map = new HashMap();
        try {
            JSONObject jsonObj = new JSONObject(obj);
            if (!jsonObj.isNull("list")) {
                String list = jsonObj.getString("list");
                // The list value is re-read as a JSON string, and Gson deserializes it into the
                // type given by GrowUpTaskListTypeToken; Gson errors are not caught here.
                ArrayList data = (ArrayList) new Gson().fromJson(list, new GrowUpTaskListTypeToken(this).getType());
                map.put("list", data);

            }
            if (!jsonObj.isNull("desc")) {
                JSONArray descArr = jsonObj.getJSONArray("desc");
                ArrayList<String> descList = new ArrayList<String>();
                for (int i = 0; i < descArr.length(); i++) {
                    // Each array element is turned into a string, so ["a",2] becomes the list "a",
                    // "2".
                    String str = descArr.get(i).toString();
                    descList.add(str);
                }
                map.put("desc", descList);
            }
            if (!jsonObj.isNull("img")) {
                map.put("img", jsonObj.getString("img"));
            }
            if (!jsonObj.isNull("msg")) {
                map.put("msg", jsonObj.getString("msg"));
            }

        } catch (JSONException e) {
            // A JSONException stops parsing, but any keys already stored stay in the map, and the
            // callback below still reports true.
            e.printStackTrace();
        }
        callback.result(true, 1, map);
    }
}
