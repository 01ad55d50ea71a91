/*
 * Parses a goods-list response into typed RaffleGoods stored under "rList" and passes the map to
 * the callback with code 4.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.bean.RaffleGoods;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 正在疯抢列表
 */
class RaffleGoodsListListener implements Response.Listener {
	final PeriodImpl owner;
	final IHttpResult callback;

	RaffleGoodsListListener(PeriodImpl owner, IHttpResult callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onResponse(Object result) {
		parseRaffleGoodsList((String) result);
	}

	public void parseRaffleGoodsList(String results) {
		Map<String, Object> info = new HashMap<>();
		try {
			JSONObject jsonObject = new JSONObject(results);
			// An absent or null list leaves the map empty but still counts as success.
			if (!jsonObject.isNull("list")) {
				JSONArray jsonArray = jsonObject.getJSONArray("list");
				Gson gson = new Gson();
				// The array is turned back into text because Gson parses strings, not org.json
				// objects.
				ArrayList<RaffleGoods> rList = gson.fromJson(jsonArray.toString(), new RaffleGoodsListTypeToken(this).getType());
				info.put("rList",rList);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Same false, code and message as a network failure; return keeps the success call
			// below from running.
			callback.result(false, 4, "服务器繁忙，请重试！");
			return;
		}
		// Not reached after a JSONException. Code 4 is the same as in RaffleGoodsErrorListener.
		callback.result(true, 4, info);
	}
}
