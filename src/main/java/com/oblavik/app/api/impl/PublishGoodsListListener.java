/*
 * Parses a share-list response: the optional list becomes typed PublishGoods under "pList", then
 * the map goes to the callback with code 10.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.bean.PublishGoods;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动晒单
 */
class PublishGoodsListListener implements Response.Listener {
	final PeriodImpl owner;
	final IHttpResult callback;

	PublishGoodsListListener(PeriodImpl owner, IHttpResult callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onResponse(Object result) {
		parsePublishGoodsList((String) result);
	}

	public void parsePublishGoodsList(String results) {
		Map<String, Object> info = new HashMap<>();
		try {
			JSONObject jsonObject = new JSONObject(results);
			// An absent or null list still succeeds, with an empty map.
			if (!jsonObject.isNull("list")) {
				JSONArray jsonArray = jsonObject.getJSONArray("list");
				Gson gson = new Gson();
				// The token's ArrayList<PublishGoods> type lets Gson build typed elements rather
				// than generic maps.
				ArrayList<PublishGoods> pList = gson.fromJson(jsonArray.toString(), new PublishGoodsListTypeToken(this).getType());
				info.put("pList",pList);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Malformed JSON gets the same false, code 10 and message as a network error, and
			// return keeps the success call from also running.
			callback.result(false, 10, "服务器繁忙，请重试！");
			return;
		}
		// Code 10 is the same as in PublishGoodsErrorListener.
		callback.result(true, 10, info);
	}
}
