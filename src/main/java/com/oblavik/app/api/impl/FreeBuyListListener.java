/*
 * Parses the free-buy list reply into a map for the caller. The "list" value becomes ZeroBuy
 * objects through Gson and ZeroBuyTypeToken, stored under "zList". "phone" and "address" are
 * copied as ints under the keys isBindPhone and isNoneAddress. Each key is added only when its
 * field is present and non-null.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.bean.ZeroBuy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * -> 零元购的列表数据回调接口
 *
 */
class FreeBuyListListener implements Response.Listener<String> {

    final FreeBuyImpl freeBuyImpl;
    final IHttpResult callback;

    FreeBuyListListener(FreeBuyImpl freeBuyImpl, IHttpResult ucb) {
        this.freeBuyImpl = freeBuyImpl;
        this.callback = ucb;
    }

    @Override
    public void onResponse(String response) {
        parseFreeBuyList(response);
    }

    /**
     * 解析零元购列表
     */
    public void parseFreeBuyList(String content) {
        Map<String, Object> resultMap = new HashMap<>();
        JSONObject object;
        try {
            object = new JSONObject(content);
            if (!object.isNull("list")) {
                // "list" is read with getString rather than getJSONArray. When it holds an array,
                // this returns the array's JSON text, which Gson then parses directly.
                String jsonStr = object.getString("list");
                Gson gson = new Gson();
                ArrayList<ZeroBuy> zList = gson.fromJson(jsonStr, new ZeroBuyTypeToken(this).getType());
                resultMap.put("zList", zList);
            }

            if (!object.isNull("phone")) {
                // A value that is not an integer throws JSONException here, which fails the whole
                // call in the catch below.
                int isBindPhone = object.getInt("phone");
                resultMap.put("isBindPhone", isBindPhone);
            }

            if (!object.isNull("address")) {
                int isNoneAddress = object.getInt("address");
                resultMap.put("isNoneAddress", isNoneAddress);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            callback.result(false, 1, "服务器繁忙，请重试！");
            return;
        }
        callback.result(true, 1, resultMap);
    }
}
