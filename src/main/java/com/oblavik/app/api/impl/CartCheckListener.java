/*
 * Parses the cart check reply sent before an order is submitted and passes the caller a map with
 * msg, code, invalid and num under tag 3. The last three keys are always present, with defaults
 * filling in when the reply lacks them or fails to parse.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.oblavik.app.api.IHttpResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * -> 提交订单时的购物车检查接口回调
 */
class CartCheckListener implements Response.Listener<String> {

    final CartImpl cartImpl;
    final IHttpResult callback;

    CartCheckListener(CartImpl cartimpl, IHttpResult callback) {
        cartImpl = cartimpl;
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        parseCartCheckResult(response);
    }

    public void parseCartCheckResult(String content) {
        Map<String, Object> resultMap = new HashMap<String, Object>();
        JSONObject jObject = null;
        // Defaults are num 0, invalid -1 and code 0. invalid and num are read only when code is
        // 100. For example, a reply with code 200 yields invalid -1, num 0 and code 200.
        int num = 0, invalid = -1, code = 0;
        try {
            jObject = new JSONObject(content);
            resultMap.put("msg", jObject.optString("msg"));
            if (!jObject.isNull("code")) {
                code = jObject.getInt("code");
                if (code == 100) {
                    if (!jObject.isNull("invalid")) invalid = jObject.getInt("invalid");
                    if (!jObject.isNull("num")) num = jObject.getInt("num");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        resultMap.put("invalid", invalid);
        resultMap.put("num", num);
        resultMap.put("code", code);

        callback.result(true, 3, resultMap);
    }
}
