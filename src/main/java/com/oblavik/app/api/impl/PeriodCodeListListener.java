/*
 * Parses a response whose whole body is a JSON array of codes, with no wrapping object, and passes
 * the list to the callback under "codeList" with code 9.
 */
package com.oblavik.app.api.impl;

import android.text.TextUtils;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.bean.PeriodCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 所有夺宝码
 */
class PeriodCodeListListener implements Response.Listener {
    final PeriodImpl owner;
    final IHttpResult callback;

    PeriodCodeListListener(PeriodImpl owner, IHttpResult callback) {
        this.owner = owner;
        this.callback = callback;
    }


    @Override
    public void onResponse(Object result) {
        parsePeriodCodeList((String) result);
    }

    public void parsePeriodCodeList(String results) {
        Map<String, Object> info = new HashMap<>();
        // A null or empty body skips parsing, so the callback gets true with an empty map.
        if (!TextUtils.isEmpty(results)) {
            Gson gson = new Gson();
            // The body goes straight to Gson; no org.json step runs first.
            ArrayList<PeriodCode> codeList  = gson.fromJson(results, new PeriodCodeListTypeToken(this).getType());
            info.put("codeList", codeList);
        }
        callback.result(true, 9, info);
    }
}
