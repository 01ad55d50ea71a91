/*
 * Treats any successful HTTP response as success with tag 3 and an empty map; the body is never
 * read.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.oblavik.app.api.IHttpResult;

import java.util.HashMap;
import java.util.Map;

/**
 * 忽略返回内容，回调空结果
 *
 */
class EmptyMapResponseListener implements Response.Listener<String> {

	final IHttpResult callback;
	final FreeBuyImpl impl;

	EmptyMapResponseListener(FreeBuyImpl apiParams, IHttpResult callbacker) {
		impl = apiParams;
		callback = callbacker;
	}

	@Override
	public void onResponse(String response) {
		returnEmptyMap(response);
	}

	public void returnEmptyMap(String result) {
		// A new map is built per call, so one caller's changes to it do not show up in later
		// results.
		Map<String, Object> resultMap = new HashMap<String, Object>();
		callback.result(true, 3, resultMap);
	}
}
