/*
 * Parses the list array of a JSON reply into ShaiDan beans: onResponse hands the body to
 * parseShaiDanListResponse, which reports with tag 1 as ShaiDanListErrorListener does.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.bean.ShaiDan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 秀一秀
class ShaiDanListListener implements Response.Listener<String> {
	final ShareImpl shareImpl;
	final IHttpResult callback;

	ShaiDanListListener(ShareImpl shareImpl, IHttpResult callback) {
		this.shareImpl = shareImpl;
		this.callback = callback;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onResponse(String response) {
		parseShaiDanListResponse(response);
	}

	public void parseShaiDanListResponse(String response) {
		// Made before parsing, so a missing or null list, or a JSONException, still yields a map,
		// only without the sList key.
		Map<String, Object> data = new HashMap<String, Object>();
		try {
			JSONObject jsonObject = new JSONObject(response);
			if (!jsonObject.isNull("list")) {
				JSONArray jsonA = jsonObject.getJSONArray("list");
				Gson gson = new Gson();
				// The array is turned back into text so Gson can read it, and the TypeToken keeps
				// the ShaiDan element type.
				ArrayList<ShaiDan> sList = gson.fromJson(jsonA.toString(), new ShaiDanListTypeToken(this).getType());
				data.put("sList", sList);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		callback.result(true, 1, data);
	}

}
