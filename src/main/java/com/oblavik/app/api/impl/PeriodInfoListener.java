/*
 * Builds a period-info result from a response holding a period object and a user object: the
 * period is parsed into a PublishPeriodInfo and stored under "info", and the user, when present,
 * is attached to that same object rather than given its own map entry.
 */
package com.oblavik.app.api.impl;

import android.text.TextUtils;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.bean.PublishPeriodInfo;
import com.oblavik.app.bean.UserInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 等待开奖
 */
class PeriodInfoListener implements Response.Listener {
    final PeriodImpl owner;
    final IHttpResult callback;

    PeriodInfoListener(PeriodImpl owner, IHttpResult callback) {
        this.owner = owner;
        this.callback = callback;
    }


    @Override
    public void onResponse(Object result) {
        parsePeriodInfo((String) result);
    }

    public void parsePeriodInfo(String results) {
        Map<String, Object> info = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(results);
            // Declared outside the first block so the user step below can tell whether a period
            // was parsed.
            PublishPeriodInfo rafflePeriodInfo = null;
            if (!jsonObject.isNull("periodInfo")){
                String periodInfo = jsonObject.getString("periodInfo");
                // An empty string is skipped as well as an absent or null key.
                if(!TextUtils.isEmpty(periodInfo)){
                    Gson gson = new Gson();
                    rafflePeriodInfo  = gson.fromJson(periodInfo, PublishPeriodInfo.class);
                    info.put("info",rafflePeriodInfo);
                }
            }
            if(!jsonObject.isNull("userInfo")){
                String user = jsonObject.getString("userInfo");
                if(!TextUtils.isEmpty(user)){
                    Gson gson = new Gson();
                    UserInfo userInfo  = gson.fromJson(user, UserInfo.class);
                    // Without a parsed period the user is dropped, so the period must be read
                    // first.
                    if(rafflePeriodInfo != null){
                        rafflePeriodInfo.setUserInfo(userInfo);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // The partly filled map is sent with false and the same code 3 as network errors.
            callback.result(false, 3, info);
            return;
        }
        // The map may be empty. Code 3 is the same as in
        // PeriodInfoErrorListener.
        callback.result(true, 3, info);
    }
}
