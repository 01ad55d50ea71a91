/*
 * Deserialises the whole reply body into a GetShareUrl bean with Gson and reports it under
 * shareUrl with tag 12; a body Gson rejects is reported the same way as a network error.
 */
package com.oblavik.app.api.impl;

import android.text.TextUtils;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.bean.GetShareUrl;

import java.util.HashMap;
import java.util.Map;

class ShareUrlListener implements Response.Listener<String> {
	final ShareImpl shareImpl;
	final IHttpResult callback;
	
	
	ShareUrlListener(ShareImpl shareImpl, IHttpResult callback) {
		this.shareImpl = shareImpl;
		this.callback = callback;
	}
	@Override
	public void onResponse(String response) {
		parseShareUrlResponse(response);
	}

	public void parseShareUrlResponse(String response) {
		Map<String, Object> data = new HashMap<String, Object>();
		// A null or empty body skips parsing, so the callback gets true with an empty map and no
		// shareUrl key.
		if (!TextUtils.isEmpty(response)) {
			try {
				Gson gson = new Gson();
				GetShareUrl shareUrl = gson.fromJson(response, GetShareUrl.class);
				data.put("shareUrl", shareUrl);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
				callback.result(false, 12, "服务器繁忙，请重试！");
				// Returning here keeps the callback from being called a second time with true.
				return;
			}
		}
		// The result is true with tag 12, which matches ShareUrlErrorListener, unless the body cannot be parsed.
		callback.result(true, 12, data);
	}

}
