/*
 * Deserializes the whole response body into a ZeroBuyInfo with Gson, stores it under "info" and
 * reports success with tag 1.
 */
package com.oblavik.app.api.impl;

import android.text.TextUtils;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.bean.ZeroBuyInfo;

import java.util.HashMap;
import java.util.Map;

class ZeroBuyInfoDetailResponseListener implements Response.Listener<String> {

	final IHttpResult callback;
	final FreeBuyImpl impl;

	ZeroBuyInfoDetailResponseListener(FreeBuyImpl apiParams,
			IHttpResult callbacker) {
		impl = apiParams;
		callback = callbacker;
	}

	@Override
	public void onResponse(String response) {
		parseZeroBuyInfoDetail(response);
	}

	/**
	 * 0元购物的详情
	 */
	public void parseZeroBuyInfoDetail(String result) {
		Map<String, Object> resultMap = new HashMap<String, Object>();
		// Only an empty body is skipped here; "[]" or "{}" still reach Gson, unlike
		// ZeroBuyInfoResponseListener, which skips those too.
		if (!TextUtils.isEmpty(result)) {
			Gson gson = new Gson();
			ZeroBuyInfo info = gson.fromJson(result, ZeroBuyInfo.class);
			resultMap.put("info", info);
		}
		callback.result(true, 1, resultMap);
	}
}
