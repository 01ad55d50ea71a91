/*
 * Turns the buy-flag response into a result map with an integer "buyFlag" and an optional server
 * "msg", reported to the callback as success under tag 4.
 */
package com.oblavik.app.api.impl;

import android.text.TextUtils;

import com.android.volley.Response;
import com.oblavik.app.api.IHttpResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证商品是否可购买
 * 
 */
class BuyFlagResponseListener implements Response.Listener<String> {

	final IHttpResult callback;
	final FreeBuyImpl impl;

	BuyFlagResponseListener(FreeBuyImpl apiParams, IHttpResult callbacker) {
		impl = apiParams;
		callback = callbacker;
	}

	@Override
	public void onResponse(String response) {
		parseBuyFlag(response);
	}

	public void parseBuyFlag(String result) {
		Map<String, Object> resultMap = new HashMap<String, Object>();
		// Three outcomes: 1 for an empty body, "[]" or "{}"; 0 when "code" is 100; -1 otherwise,
		// including unparsable JSON or a code such as 200. Example: {"code":100,"msg":"ok"} gives
		// buyFlag 0 and msg "ok".
		int buyFlag = -1;
		if (!TextUtils.isEmpty(result) && !"[]".equals(result)
				&& !"{}".equals(result)) {
			try {
				buyFlag = -1;
				JSONObject jobject = new JSONObject(result);
				if (!jobject.isNull("code")
						&& jobject.getInt("code") == 100) {
					buyFlag = 0;
				}
				if (!jobject.isNull("msg")) {
					resultMap.put("msg", jobject.getString("msg"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {// 为空 可以购买
			buyFlag = 1;
		}
		resultMap.put("buyFlag", buyFlag);
		callback.result(true, 4, resultMap);
	}

}
