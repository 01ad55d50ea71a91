/*
 * Parses a submit-outcome reply for the IHttpResult callback. onResponse hands the body to
 * parseSubmitOutcome, which stores "isSubmitSuc" as whether "code" equals 100 and copies "msg".
 * The report carries true and tag 10; when org.json rejects the body, the map arrives empty
 * because the flag is set inside the try.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.oblavik.app.api.IHttpResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Record module:submit outcome listener
 *
 */
class SubmitOutcomeListener implements Response.Listener<String> {
	final RecordImpl recordImpl;
	final IHttpResult callback;
	
	SubmitOutcomeListener(RecordImpl recordImpl, IHttpResult callback) {
		this.recordImpl = recordImpl;
		this.callback = callback;
	}
	
	@Override
	public void onResponse(String response) {
		parseSubmitOutcome(response);
	}
	
	public void parseSubmitOutcome(String resultStr){
		Map<String, Object> submitOutcomeMap = new HashMap<String, Object>();
		try {
			JSONObject jsonObject = new JSONObject(resultStr);
			boolean isSuc = false;
			// The null check runs first so getInt never sees a missing code; {"code":100} gives
			// true, while {"code":200} or no code gives false.
			if(!jsonObject.isNull("code") && jsonObject.getInt("code") == 100){
				isSuc = true;
			}
			submitOutcomeMap.put("isSubmitSuc", isSuc);
			if(!jsonObject.isNull("msg")){
				submitOutcomeMap.put("msg", jsonObject.getString("msg"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		callback.result(true, 10, submitOutcomeMap);
	}
}
