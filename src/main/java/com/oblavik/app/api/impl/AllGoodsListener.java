/*
 * Turns a goods-list response into a map of its optional list, total count and name, and passes it
 * to the callback with code 1, the code ProductErrorListener also uses.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.bean.AllGoods;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 所有商品列表
 */
class AllGoodsListener implements Response.Listener {
    final ProductImpl owner;
    final IHttpResult callback;

    AllGoodsListener(ProductImpl owner, IHttpResult callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResponse(Object result) {
        parseAllGoods((String) result);
    }

    public void parseAllGoods(String results) {
        Map<String, Object> info = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(results);
            // isNull also covers an absent key, so missing fields simply leave no map entry.
            if (!jsonObject.isNull("list")) {
                JSONArray jsonArray = jsonObject.getJSONArray("list");
                Gson gson = new Gson();
                ArrayList<AllGoods> gList = gson.fromJson(jsonArray.toString(), new AllGoodsListTypeToken(this).getType());
                info.put("gList",gList);
            }
            if (!jsonObject.isNull("totalCount")) {
                // getString returns the value as text even when the JSON holds a number.
                info.put("totalCount", jsonObject.getString("totalCount"));
            }
            if (!jsonObject.isNull("cname")) {
                info.put("cname", jsonObject.getString("cname"));
            }
        } catch (JSONException e) {
            // Entries put before the failure remain, and the callback below still reports true.
            e.printStackTrace();
        }
        callback.result(true, 1, info);
    }
}
