/*
 * Parses a draw-info response whose whole body is one Raffle object and reports it under "raffle"
 * with code 1.
 */
package com.oblavik.app.api.impl;

import android.text.TextUtils;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.bean.Raffle;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取开奖信息
 */
class RaffleListener implements Response.Listener {
    final PeriodImpl owner;
    final IHttpResult callback;

    RaffleListener(PeriodImpl owner, IHttpResult callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResponse(Object result) {
        parseRaffle((String) result);
    }

    public void parseRaffle(String results) {
        Map<String, Object> info = new HashMap<>();
        // An empty or null body skips parsing and is reported as success with an empty map.
        if (!TextUtils.isEmpty(results)) {
            Gson gson = new Gson();
            try {
                Raffle raffle = gson.fromJson(results, Raffle.class);
                info.put("raffle", raffle);
            } catch (JsonParseException e) {
                callback.result(false, 1, "服务器繁忙，请重试！");
                return;
            }
        }
        callback.result(true, 1, info);
    }
}
