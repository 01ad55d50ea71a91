/*
 * Volley success listener that parses the JSON reply of a revise request into isEditSuc and msg
 * entries and sends the map to the callback with code 1.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.oblavik.app.api.IHttpResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class RevisePayPwListener implements Response.Listener {
    final InfoImpl owner;
    final IHttpResult callback;

    RevisePayPwListener(InfoImpl infoImpl, IHttpResult iHttpResult) {
        this.owner = infoImpl;
        this.callback = iHttpResult;
    }

    @Override
    public void onResponse(Object obj) {
        parseResponse((String) obj);
    }

    /**
     * 解析修改请求结果
     */
    public void parseResponse(String result) {
        JSONObject jsonObject;
        Map<String, Object> map = new HashMap<>();
        try {
            jsonObject = new JSONObject(result);
            if (!jsonObject.isNull("code")) {
                int code = jsonObject.getInt("code");
                // A code of 100 marks the revise as done; any other number, for instance 300,
                // stores isEditSuc=false.
                map.put("isEditSuc", code == 100);
            }
            if (!jsonObject.isNull("msg")) {
                String msg = jsonObject.getString("msg");
                map.put("msg", msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Parse errors are only printed, so this call still happens with success true; a missing
        // isEditSuc means the reply could not be read.
        this.callback.result(true, 1, map);
    }
}
