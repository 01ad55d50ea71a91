/*
 * Logs the merge-cart reply and passes the caller a map holding only isCallBackSuc, with tag 8 and
 * a success flag of true.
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
 * -> 合并购物车数据回调
 */
class MergeCartListener implements Response.Listener<String> {

    final CartImpl cartImpl;
    final IHttpResult callback;

    MergeCartListener(CartImpl cartimpl, IHttpResult callback) {
        cartImpl = cartimpl;
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        parseMergeCartResult(response);
    }

    public void parseMergeCartResult(String content) {
        Map<String, Object> resultMap = new HashMap<String, Object>();
        JSONObject jsonObject;
        Logger.i("合并购物车", content);
        // isCallBackSuc becomes true whenever the body parses as a JSON object, whatever that
        // object contains. A body that is not a JSON object leaves it false. No field of the
        // reply, such as a code, is examined.
        boolean isCallBackSuc = false;
        try {
            jsonObject = new JSONObject(content);
            if (jsonObject != null) {
                isCallBackSuc = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        resultMap.put("isCallBackSuc", isCallBackSuc);
        callback.result(true, 8, resultMap);
    }
}
