/*
 * Parses the win list reply for ActiveImpl. The JSON text of "list" goes to Gson with the type
 * from WinningRecordTypeToken, and the result is passed to the caller under "wList" with tag 1.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.oblavik.app.api.IHttpResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 中奖记录数据回调接口
 *
 */
class WinListListener implements Response.Listener<String> {

    final ActiveImpl activeImpl;
    final IHttpResult callback;

    WinListListener(ActiveImpl activeImpl, IHttpResult callback) {
        this.activeImpl = activeImpl;
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        parseWinList(response);
    }

    public void parseWinList(String content) {
        Map<String, Object> resultMap = new HashMap<>();
        JSONObject object;
        try {
            object = new JSONObject(content);
            if (!object.isNull("list")) {
                String jsonStr = object.getString("list");
                Gson gson = new Gson();
                // wList is declared as a raw ArrayList, so the compiler checks no element type
                // here. The runtime element type comes only from the token.
                ArrayList wList = gson.fromJson(jsonStr, new WinningRecordTypeToken(this).getType());
                resultMap.put("wList", wList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The flag is true even if the body is not JSON, in which case wList is simply missing
        // from the map.
        callback.result(true, 1, resultMap);
    }
}
