/*
 * Reports errcode 100 as isSendSuc and adds one of two fixed msg texts, passing the map to the
 * callback with true and tag 1.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.oblavik.app.api.IHttpResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class SendSucResponseListener implements Response.Listener<String> {

    private final IHttpResult callback;
    private final UserImpl owner;

    SendSucResponseListener(UserImpl owner, IHttpResult callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        parseResponse(response);
    }

    public void parseResponse(String response) {
        Map<String, Object> map = new HashMap<>();
        try {
            JSONObject resobj = new JSONObject(response);
            boolean isSendSuc = false;
            if (!resobj.isNull("errcode")) {
                int errcode = resobj.getInt("errcode");
                if (errcode == 100) {
                    isSendSuc = true;
                }
                // isSendSuc is put only when errcode is present, yet msg below is put either way,
                // so {} yields just the second text.
                map.put("isSendSuc", isSendSuc);
            }
            // The first fixed text is used for success, the second for every other case.
            if (isSendSuc) {
                map.put("msg", "发送成功");
            } else {
                map.put("msg", "发送失败");
            }
        } catch (JSONException e) {
            // A parse failure leaves the map empty, with no msg, and the callback still runs.
            e.printStackTrace();
        }
        callback.result(true, 1, map);
    }
}
