/*
 * Parses a goods page response into gList, a list of GetGoods, and totalCount, then reports the
 * map under tag 1 with success true. Unlike GoodsListListener it never reports false: a
 * JSONException only stops the map from being filled.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.bean.GetGoods;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品列表
 */
class GoodsPageListener implements Response.Listener<String>{
    GoodsPageListener(RecordImpl recordImpl, IHttpResult callback) {
        this.recordImpl = recordImpl;
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        parseGoodsPage(response);
    }

    public void parseGoodsPage(String json) {
        Map<String,Object> map = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            if (!object.isNull("list")) {
                // Takes list as a string and gives it to Gson with GoodsPageTypeToken's
                // ArrayList<GetGoods> type.
                String list = object.getString("list");
                ArrayList<GetGoods> gList = new Gson().fromJson(list, new GoodsPageTypeToken(this).getType());
                map.put("gList", gList);
            }
            if (!object.isNull("totalCount"))
                map.put("totalCount", object.getInt("totalCount"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback.result(true,1,map);
    }

    final RecordImpl recordImpl;
    final IHttpResult callback;
}
