/*
 * Parses a lucky-code response: the "data" array becomes a typed code list and the top-level lucky
 * code is read alongside it, and both go to the callback under code 6.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.bean.PeriodCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 幸运号码
 */
class LuckyCodeListener implements Response.Listener {
    final PeriodImpl owner;
    final IHttpResult callback;

    LuckyCodeListener(PeriodImpl owner, IHttpResult callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResponse(Object result) {
        parseLuckyCode((String) result);
    }

    public void parseLuckyCode(String results) {
        Map<String, Object> map = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(results);
            if (!jsonObject.isNull("data")) {
                Gson gson = new Gson();
                // getString returns the array as JSON text, which Gson then parses again with the
                // token's list type.
                ArrayList<PeriodCode> luckyNums = gson.fromJson(jsonObject.getString("data"), new LuckyCodeTypeToken(this).getType());
                map.put("codeList", luckyNums);
                // The lucky code is stored only when data is present; optString does not throw
                // when the key is absent.
                map.put("lucky_code",jsonObject.optString("lucky_code"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback.result(true, 6, map);
    }

}
