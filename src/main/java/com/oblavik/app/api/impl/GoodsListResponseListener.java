/*
 * Turns the goods-list response into a map for the IHttpResult and uses code 5 for both outcomes.
 * The "list" array becomes GetGoods objects through Gson and UserPageProductListTypeToken and is
 * stored under "gList". "totalCount", "limitNum" and "limitType" are read as ints. A JSONException
 * reports failure with the retry message string instead of a map.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.bean.GetGoods;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GoodsListResponseListener implements Response.Listener<String>{
	
	final IHttpResult resultCallback;
	final UserPageImpl pageImpl;
	
	GoodsListResponseListener(UserPageImpl pageImpl, IHttpResult resultCallback){
		this.pageImpl = pageImpl;
		this.resultCallback = resultCallback;
	}
	
	@Override
	public void onResponse(String response) {
		parseResponse(response);
	}
	
	public void parseResponse(String info){
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			JSONObject json = new JSONObject(info);
			if(!json.isNull("list")){
				// getJSONArray needs a JSON array here; toString turns it back into text so that
				// Gson can parse it into the typed list.
				JSONArray arry = json.getJSONArray("list");
				ArrayList<GetGoods> lists = new Gson().fromJson(arry.toString(), new UserPageProductListTypeToken(this).getType());
				map.put("gList", lists);
			}
			// Each count key is optional; a missing or null key is left out of the map, so readers
			// must check for it before unboxing.
			if(!json.isNull("totalCount")){
				map.put("totalCount", json.getInt("totalCount"));
			}
			if(!json.isNull("limitNum")){
				map.put("limitNum", json.getInt("limitNum"));
			}
			if(!json.isNull("limitType")){
				map.put("limitType", json.getInt("limitType"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			resultCallback.result(false, 5, "服务器繁忙，请重试！");
			return;
		}
		// Only reached when the whole response parsed.
		resultCallback.result(true, 5, map);
	}	
}
