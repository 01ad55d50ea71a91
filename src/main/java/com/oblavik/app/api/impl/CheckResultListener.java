/*
 * Parses a check reply for the IHttpResult callback: onResponse hands the body to
 * parseCheckResult, which turns the numeric "code" into a boolean and copies "msg". A body that
 * org.json rejects is only logged, so the report still carries true and tag 2.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.oblavik.app.api.IHttpResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Recharge module:Check Result listener
 *
 */
class CheckResultListener implements Response.Listener<String> {
	final RechargeImpl rechargeImpl;
	final IHttpResult callback;
	
	CheckResultListener(RechargeImpl rechargeImpl, IHttpResult callback) {
		this.rechargeImpl = rechargeImpl;
		this.callback = callback;
	}
	
	@Override
	public void onResponse(String response) {
		parseCheckResult(response);
	}
	
	public void parseCheckResult(String resultStr){
		Map<String, Object> checkResultMap = new HashMap<String, Object>();
		try {
			JSONObject jsonObject = new JSONObject(resultStr);
			if(!jsonObject.isNull("code")){
				// Example: {"code":100} gives true and {"code":7} gives false; a missing or null
				// code leaves "isCheckSuc" out of the map entirely.
				checkResultMap.put("isCheckSuc", jsonObject.getInt("code") == 100);
			}
			if(!jsonObject.isNull("msg")){
				checkResultMap.put("msg", jsonObject.getString("msg"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		callback.result(true, 2, checkResultMap);
	}
}
