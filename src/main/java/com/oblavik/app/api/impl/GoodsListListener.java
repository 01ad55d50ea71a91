/*
 * Parses a paged goods response: list is a JSON array that Gson turns into GetGoods objects, and
 * totalCount is read as an int. A successful map is delivered under tag 5.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.bean.GetGoods;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品列表
 */
class GoodsListListener implements Response.Listener<String>{
    GoodsListListener(RecordImpl recordImpl, IHttpResult callback) {
        this.recordImpl = recordImpl;
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        parseGoodsList(response);
    }

    /**
     * Reports tag 5, with success false if the body cannot be parsed, the same tag the KaMi listeners
     * use. gList and totalCount each appear only when present and non-null.
     */
    public void parseGoodsList(String json) {
        Map<String,Object> map = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            if (!object.isNull("list")) {
                // getJSONArray throws a JSONException when list is present but not an array, which
                // sends the call down the failure path.
                JSONArray array = object.getJSONArray("list");
                // The array is turned back into text so that Gson can decode it with the generic
                // type held by GoodsListTypeToken.
                ArrayList<GetGoods> gList = new Gson().fromJson(array.toString(), new GoodsListTypeToken(this).getType());
                map.put("gList", gList);
            }
            // Read separately from list, so a body with only {"totalCount":3} gives a map with
            // totalCount 3 and no gList.
            if (!object.isNull("totalCount"))
                map.put("totalCount", object.getInt("totalCount"));
        } catch (JSONException e) {
            e.printStackTrace();
            // Returning here means a partly filled map is never delivered.
            callback.result(false, 5, "服务器繁忙，请重试！");
            return;
        }
        callback.result(true, 5, map);
    }

    final RecordImpl recordImpl;
    final IHttpResult callback;
}
