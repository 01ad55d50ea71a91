/*
 * Turns the add-to-cart server reply into a result map and hands it to the caller's IHttpResult.
 * onResponse passes the body to parseAddSingleCartResult. That method collects msg and code, and
 * adds productId only when the server code is 100.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.utils.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * -> 单个购物车添加回调
 */
class AddSingleCartListener implements Response.Listener<String> {

    final CartImpl cartImpl;
    final IHttpResult callback;

    AddSingleCartListener(CartImpl cartimpl, IHttpResult callback) {
        cartImpl = cartimpl;
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        parseAddSingleCartResult(response);
    }

    /**
     * 解析添加单个购物车接口返回数据
     */
    public void parseAddSingleCartResult(String content) {
        Logger.i("添加单个购车", content);
        Map<String, Object> resultMap = new HashMap<String, Object>();
        // -1 stays as the code when the reply has no code or is not valid JSON, so callers can
        // tell that case from any code the server sends.
        int code = -1;
        try {
            JSONObject object = new JSONObject(content);
            resultMap.put("msg", object.optString("msg"));
            if (!object.isNull("code")) {
                code = object.getInt("code");
                if (code == 100) {
                    resultMap.put("productId", object.optString("productId"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        resultMap.put("code", code);
        // The flag is true whenever a reply arrives, even after a parse error, so callers must
        // read the map's code to learn the outcome.
        callback.result(true, 100, resultMap);
    }
}
