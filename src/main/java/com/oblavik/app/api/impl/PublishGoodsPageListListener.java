/*
 * Parses a paged share-list response into typed PublishGoods stored under "pList" and reports the
 * map with code 2.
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
 * 全部人晒单列表
 */
class PublishGoodsPageListListener implements Response.Listener {
	final PeriodImpl owner;
	final IHttpResult callback;

	PublishGoodsPageListListener(PeriodImpl owner, IHttpResult callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onResponse(Object result) {
		parsePublishGoodsPageList((String) result);
	}

	public void parsePublishGoodsPageList(String results) {
		Map<String, Object> info = new HashMap<>();
		try {
			JSONObject jsonObject = new JSONObject(results);
			// A missing or null list is not an error; the map is simply sent empty.
			if (!jsonObject.isNull("list")) {
				JSONArray jsonArray = jsonObject.getJSONArray("list");
				Gson gson = new Gson();
				// This uses its own token class, though the element type matches
				// PublishGoodsListTypeToken.
				ArrayList<PublishGoods> pList = gson.fromJson(jsonArray.toString(), new PublishGoodsPageListTypeToken(this).getType());
				info.put("pList", pList);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Malformed JSON is reported exactly like a network failure, and the return prevents a
			// second, successful callback.
			callback.result(false, 2, "服务器繁忙，请重试！");
			return;
		}
		// Code 2 is the same as in
		// PublishGoodsPageErrorListener.
		callback.result(true, 2, info);
	}
}
