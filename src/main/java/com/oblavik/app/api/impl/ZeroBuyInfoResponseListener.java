/*
 * Deserializes the response body into a ZeroBuyInfo with Gson, stores it under "info" and reports
 * success with tag 1.
 */
package com.oblavik.app.api.impl;

import android.text.TextUtils;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.bean.ZeroBuyInfo;

import java.util.HashMap;
import java.util.Map;

class ZeroBuyInfoResponseListener implements Response.Listener<String> {

	final IHttpResult callback;
	final FreeBuyImpl impl;

	ZeroBuyInfoResponseListener(FreeBuyImpl apiParams, IHttpResult callbacker) {
		impl = apiParams;
		callback = callbacker;
	}

	@Override
	public void onResponse(String response) {
		parseZeroBuyInfo(response);
	}

	/**
	 * 0元购物的详情
	 */
	public void parseZeroBuyInfo(String result) {
		Map<String, Object> resultMap = new HashMap<String, Object>();
		// Empty text, "[]" and "{}" count as no data and give an empty map without calling Gson;
		// for example "{}" yields an empty map with success true.
		if (!TextUtils.isEmpty(result) && !result.equals("[]")
				&& !result.equals("{}")) {
			Gson gson = new Gson();
			ZeroBuyInfo info = gson.fromJson(result, ZeroBuyInfo.class);
			resultMap.put("info", info);
		}
		callback.result(true, 1, resultMap);
	}
}
