/*
 * Turns a product period-list response into a map with its list under "pList" and reports it with
 * code 1; malformed JSON is reported as a failure instead.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.oblavik.app.api.IHttpResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ProductPeriodListListener implements Response.Listener {
	final ProductImpl owner;
	final IHttpResult callback;

	ProductPeriodListListener(ProductImpl owner, IHttpResult callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onResponse(Object result) {
		parseProductPeriodList((String) result);
	}

	public void parseProductPeriodList(String results) {
		Map<String, Object> info = new HashMap<>();
		try {
			JSONObject jsonObject = new JSONObject(results);
			if (!jsonObject.isNull("list")) {
				JSONArray jsonArray = jsonObject.getJSONArray("list");
				Gson gson = new Gson();
				// The raw ArrayList takes whatever element type HistoryPeriodTypeToken declares.
				ArrayList pList = gson.fromJson(jsonArray.toString(), new HistoryPeriodTypeToken(this).getType());
				info.put("pList",pList);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Sends the same false, code and message as ProductErrorListener, so callers handle
			// both failures alike; the return skips the success call.
			callback.result(false, 1, "服务器繁忙，请重试！");
			return;
		}
		// Not reached after a JSONException. Code 1 is the same as in ProductErrorListener.
		callback.result(true, 1, info);
	}
}
