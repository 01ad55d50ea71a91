/*
 * Volley success listener that parses the whole body as a PKPeriodInfo with Gson. When parsing
 * succeeds it reports code 1 with the object under "period_info", and otherwise it reports failure
 * with code 7 and a fixed data-error message.
 */
package com.oblavik.app.api.impl;

import android.text.TextUtils;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.bean.PKPeriodInfo;

import java.util.HashMap;
import java.util.Map;

class PKPeriodInfoListener implements Response.Listener<String> {
    final PKImpl pkImpl;
    final IHttpResult result;

    PKPeriodInfoListener(PKImpl pkImpl, IHttpResult result) {
        this.pkImpl = pkImpl;
        this.result = result;
    }

    @Override
    public void onResponse(String response) {
        parsePKPeriodInfo(response);
    }

    public void parsePKPeriodInfo(String json) {
        Map<String, Object> resultMap = new HashMap<String, Object>();
        if (!TextUtils.isEmpty(json)) {
            PKPeriodInfo pKPeriodInfo;
            try {
                // Only JsonSyntaxException is caught, and it ends in failure and a return before
                // the map is filled.
                pKPeriodInfo = (PKPeriodInfo) new Gson().fromJson(json, PKPeriodInfo.class);
            } catch (JsonSyntaxException e) {
                this.result.result(false, 7, "数据异常！");
                return;
            }
            resultMap.put("period_info", pKPeriodInfo);
            this.result.result(true, 1, resultMap);
            // Return keeps the failure call at the end from also firing.
            return;
        }
        // Reached only when the body is empty or null.
        this.result.result(false, 7, "数据异常！");
    }
}
