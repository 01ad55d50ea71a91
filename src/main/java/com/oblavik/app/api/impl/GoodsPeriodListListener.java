/*
 * Turns a period-history response into a map holding its list under "pList" and passes it to the
 * callback with code 1; an absent or null list leaves the map empty.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.bean.GoodsPeriod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品的历史期号
 */
class GoodsPeriodListListener implements Response.Listener {
    final ProductImpl owner;
    final IHttpResult callback;

    GoodsPeriodListListener(ProductImpl owner, IHttpResult callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResponse(Object result) {
        // Casting assumes a String body; another type would throw ClassCastException before
        // parsing.
        parseGoodsPeriodList((String) result);
    }

    public void parseGoodsPeriodList(String results) {
        Map<String, Object> info = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(results);
            if (!jsonObject.isNull("list")) {
                JSONArray jsonArray = jsonObject.getJSONArray("list");
                Gson gson = new Gson();
                // The token subclass supplies ArrayList<GoodsPeriod> as the target type, which a
                // plain class literal cannot express.
                ArrayList<GoodsPeriod> pList = gson.fromJson(jsonArray.toString(), new GoodsPeriodListTypeToken(this).getType());
                info.put("pList",pList);
            }
        } catch (JSONException e) {
            // A malformed body still reaches the callback below with true and an empty map.
            e.printStackTrace();
        }
        callback.result(true, 1, info);
    }
}
