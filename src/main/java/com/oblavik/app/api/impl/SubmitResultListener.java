/*
 * Reads a submit reply for the IHttpResult callback: onResponse passes the body to
 * parseSubmitResult, which records "isSubmitSuc" from whether "code" equals 100 and copies "msg"
 * when present. The report carries true and tag 7, and an unparsable body leaves the map empty.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.oblavik.app.api.IHttpResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Record module:Submit record listener
 *
 */
class SubmitResultListener implements Response.Listener<String> {
	final RecordImpl recordImpl;
	final IHttpResult callback;
	
	SubmitResultListener(RecordImpl recordImpl, IHttpResult callback) {
		this.recordImpl = recordImpl;
		this.callback = callback;
	}
	
	@Override
	public void onResponse(String response) {
		parseSubmitResult(response);
	}
	
	public void parseSubmitResult(String resultStr){
		Map<String, Object> submitResultMap = new HashMap<String, Object>();
		try {
			JSONObject jsonObject = new JSONObject(resultStr);
			boolean isSuc = false;
			// A missing or null code short-circuits to false before getInt runs; for example
			// {"code":100} yields true and {"code":0} yields false.
			if(!jsonObject.isNull("code") && jsonObject.getInt("code") == 100){
				isSuc = true;
			}
			submitResultMap.put("isSubmitSuc", isSuc);
			if(!jsonObject.isNull("msg")){
				submitResultMap.put("msg", jsonObject.getString("msg"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		callback.result(true, 7, submitResultMap);
	}
}
