/*
 * Parses the purchase-record response: the list array is turned into MyBuyRecord objects through
 * Gson, and limitNum and limitType are copied as integers. A parsed body reaches the callback as
 * success with tag 1 and the map; a JSON failure sends false with a server-busy message.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.bean.MyBuyRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class UserPageGoodsBuyListListener implements Response.Listener<String> {

	final UserPageImpl userImpl;
	final IHttpResult callback;
	
	UserPageGoodsBuyListListener(UserPageImpl userImpl,IHttpResult callback){
		this.userImpl = userImpl;
		this.callback = callback;
	}
	
	@Override
	public void onResponse(String response) {
		parseRecordList(response);
	}
	
	/**
	 * 购买记录
	 * @param result
	 */
	public void parseRecordList(String result){
		Map<String, Object> data = new HashMap<String, Object>();
		try {
			JSONObject o = new JSONObject(result);
			//购买记录
			if(!o.isNull("list")){
				JSONArray jsonArray = o.getJSONArray("list");
				Gson gson = new Gson();
				// The org.json array is written back to text because Gson reads from a string
				// here, not from a JSONArray.
				String rcJson = jsonArray.toString();
				// BuyRecordTypeToken keeps the generic element type so Gson builds MyBuyRecord
				// objects instead of maps.
				ArrayList<MyBuyRecord> records = gson.fromJson(rcJson, new BuyRecordTypeToken(this).getType());
				data.put("recordList", records);
			}
			
			//限购数量
			if(!o.isNull("limitNum")){
				data.put("limitNum", o.getInt("limitNum"));
			}
			
			//限购类型
			if(!o.isNull("limitType")){
				data.put("limitType", o.getInt("limitType"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			callback.result(false, 1, "服务器繁忙，请重试！");
			return;
		}
		// Reached only when the body parsed, so an unparsable body reports failure instead.
		callback.result(true, 1, data);
	}

}
