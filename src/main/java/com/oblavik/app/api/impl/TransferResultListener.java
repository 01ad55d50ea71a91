/*
 * Parses a transfer reply for the IHttpResult callback. onResponse forwards the body to
 * parseTransferResult, which turns "code" into the boolean "isTransfer" and copies "msg". A
 * JSONException is only logged, so the report still carries true and tag 1.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.oblavik.app.api.IHttpResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Recharge module: transfer result listener
 *
 */
class TransferResultListener implements Response.Listener<String> {
	final RechargeImpl rechargeImpl;
	final IHttpResult callback;
	
	TransferResultListener(RechargeImpl rechargeImpl, IHttpResult callback) {
		this.rechargeImpl = rechargeImpl;
		this.callback = callback;
	}
	
	@Override
	public void onResponse(String response) {
		parseTransferResult(response);
	}
	
	public void parseTransferResult(String resultStr){
		Map<String, Object> transferResultMap = new HashMap<String, Object>();
		try {
			JSONObject jsonObject = new JSONObject(resultStr);
			if(!jsonObject.isNull("code")){
				// Unlike the submit parsers, a missing or null code leaves "isTransfer" absent
				// rather than false; {"code":100} gives true.
				transferResultMap.put("isTransfer", jsonObject.getInt("code") == 100);
			}
			if(!jsonObject.isNull("msg")){
				transferResultMap.put("msg", jsonObject.getString("msg"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		callback.result(true, 1, transferResultMap);
	}
}
