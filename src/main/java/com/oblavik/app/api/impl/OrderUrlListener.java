/*
 * Reduces an order reply to a flag and an order string for the IHttpResult callback; onResponse
 * forwards the body to parseOrderUrl. "isCheckSuc" is put after the try block with false as its
 * default, so it is present even when org.json rejects the body, and the report carries true with
 * tag 4.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.oblavik.app.api.IHttpResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Recharge module:Order url listener
 *
 */
class OrderUrlListener implements Response.Listener<String> {
	final RechargeImpl rechargeImpl;
	final IHttpResult callback;
	
	OrderUrlListener(RechargeImpl rechargeImpl, IHttpResult callback) {
		this.rechargeImpl = rechargeImpl;
		this.callback = callback;
	}
	
	@Override
	public void onResponse(String response) {
		parseOrderUrl(response);
	}
	
	public void parseOrderUrl(String resultStr){
		Map<String, Object> checkResultMap = new HashMap<String, Object>();
		boolean isCheckSuc = false;
		try {
			JSONObject jsonObject = new JSONObject(resultStr);
			if(!jsonObject.isNull("url")){
				// Success depends only on a non-null "url"; its value is not copied, and "order"
				// is read only inside this branch, so {"order":"x"} alone still gives false.
				isCheckSuc = true;
				if(!jsonObject.isNull("order")){
					checkResultMap.put("order", jsonObject.getString("order"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		checkResultMap.put("isCheckSuc", isCheckSuc);
		callback.result(true, 4, checkResultMap);
	}
}
