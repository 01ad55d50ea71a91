/*
 * Volley success listener that takes the "data" field of a JSON object body, maps it to an
 * OrderInfo with Gson and reports it under "orderInfo" with code 3. Both catch blocks fall through
 * to the same callback, so the caller always sees success and must test for the key.
 */
package com.oblavik.app.api.impl;

import android.text.TextUtils;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.bean.OrderInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class OrderInfoListener implements Response.Listener<String> {
    final OrderImpl orderImpl;
    final IHttpResult result;

    OrderInfoListener(OrderImpl orderImpl, IHttpResult result) {
        this.orderImpl = orderImpl;
        this.result = result;
    }

    @Override
    public void onResponse(String response) {
        parseOrderInfo(response);
    }

    public void parseOrderInfo(String json) {
        Map<String, Object> resultMap = new HashMap<String, Object>();
        try {
            JSONObject jobj = new JSONObject(json);
            // A missing, null or empty "data" leaves "orderInfo" out of the map; a JSONException
            // or Gson parse failure is only logged.
            if (!jobj.isNull("data")) {
                // getString turns a nested object into its JSON text, which Gson then parses into
                // an OrderInfo.
                String data = jobj.getString("data");
                if (!TextUtils.isEmpty(data)) {
                    resultMap.put("orderInfo", (OrderInfo) new Gson().fromJson(data, OrderInfo.class));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        // Also reached after either catch, so a body such as {"data":null} or a malformed one
        // gives success with an empty map.
        this.result.result(true, 3, resultMap);
    }
}
