/*
 * Parses the zero-buy list response: the "list" array goes through Gson as ArrayList<ZeroBuy> into
 * "zList", and the outcome is reported under tag 1.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.bean.ZeroBuy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ZeroBuyListResponseListener implements Response.Listener<String> {

	final IHttpResult callback;
	final FreeBuyImpl impl;

	ZeroBuyListResponseListener(FreeBuyImpl apiParams, IHttpResult callbacker) {
		impl = apiParams;
		callback = callbacker;
	}

	@Override
	public void onResponse(String response) {
		parseZeroBuyList(response);
	}

	/**
	 * 0元购物列表
	 */
	public void parseZeroBuyList(String result) {
		Map<String, Object> resultMap = new HashMap<String, Object>();
		// Tracks whether org.json parsing succeeded, so a single callback call can report either
		// outcome.
		boolean parsed = true;
		try {
			JSONObject jobject = new JSONObject(result);
			if (!jobject.isNull("list")) {
				JSONArray jarray = jobject.getJSONArray("list");
				Gson gson = new Gson();
				ArrayList<ZeroBuy> zList = gson.fromJson(jarray.toString(),
						new ZeroBuyListTypeToken(this).getType());
				resultMap.put("zList", zList);

			}

		} catch (JSONException e) {
			e.printStackTrace();
			parsed = false;
		}
		// Success passes the map, empty when "list" is absent or null; a JSON error passes false
		// with the same fixed message that ZeroBuyListErrorListener sends.
		callback.result(parsed, 1, parsed ? resultMap : "服务器繁忙，请重试！");
	}
}
