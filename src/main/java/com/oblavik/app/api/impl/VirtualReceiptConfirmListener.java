/*
 * Parses the response to a virtual-goods receipt confirmation into isSubmitSuc and an optional
 * msg, and reports the map under tag 2 with success true. A JSONException is only printed, and the
 * map is delivered as far as it was filled.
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
 * 确认虚拟物品收货
 */
class VirtualReceiptConfirmListener implements Response.Listener<String>{
    VirtualReceiptConfirmListener(RecordImpl recordImpl, IHttpResult callback) {
        this.recordImpl = recordImpl;
        this.callback = callback;
    }
    @Override
    public void onResponse(String response) {
        parseConfirmResult(response);
    }
    public void parseConfirmResult(String json) {
        // Logs the raw body through the app's Logger before parsing.
        Logger.i("确认虚拟收货", json);
        Map<String,Object> map = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            // {"code":100} gives isSubmitSuc true, while a missing, null or other code gives
            // false. A code that cannot be read as an int throws, and the map is then sent empty.
            boolean isSubmitSuc = !object.isNull("code") && object.getInt("code") == 100;
            map.put("isSubmitSuc", isSubmitSuc);
            if (!object.isNull("msg")) map.put("msg", object.getString("msg"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback.result(true, 2, map);
    }

    final RecordImpl recordImpl;
    final IHttpResult callback;
}
