/*
 * Parses the cart list reply. Gson turns the "list" array into Cart objects using the type from
 * CartListTypeToken, and the list goes back to the caller under "cartList" with tag 10.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.bean.Cart;
import com.oblavik.app.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * -> 购物车列表数据回调
 */
class CartListListener implements Response.Listener<String> {

    final CartImpl cartImpl;
    final IHttpResult callback;

    CartListListener(CartImpl cartimpl, IHttpResult callback) {
        cartImpl = cartimpl;
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        parseCartList(response);
    }

    /**
     * 解析购物车列表
     */
    public void parseCartList(String content) {
        Logger.i("购物车列表", content);
        Map<String, Object> resultMap = new HashMap<String, Object>();
        JSONObject object;
        try {
            object = new JSONObject(content);
            // If "list" is absent or null, or the body is not JSON, the map is passed on empty, so
            // callers must allow cartList to be missing.
            if (!object.isNull("list")) {
                JSONArray cartArray = object.getJSONArray("list");
                Gson gson = new Gson();
                // The array is turned back into JSON text because Gson parses text. The token
                // supplies the full ArrayList<Cart> type that erasure would otherwise drop.
                ArrayList<Cart> cartList = gson.fromJson(cartArray.toString(), new CartListTypeToken(this).getType());
                resultMap.put("cartList", cartList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback.result(true, 10, resultMap);
    }
}
