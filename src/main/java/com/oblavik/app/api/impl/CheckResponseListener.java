/*
 * Parses the check response as JSON and hands the callback a success result with tag 14, holding
 * isCheck and, when sent, msg.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.oblavik.app.api.IHttpResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class CheckResponseListener implements Response.Listener<String> {

	final ActiveImpl userImpl;
	final IHttpResult callback;
	
	CheckResponseListener(ActiveImpl userImpl,IHttpResult callback){
		this.userImpl = userImpl;
		this.callback = callback;
	}
	
	@Override
	public void onResponse(String response) {
		parseCheckResult(response);
	}
	
	/**
	 * 解析响应
	 * @param result
	 */
	public void parseCheckResult(String result){
		Map<String, Object> data = new HashMap<String, Object>();
		try {
			JSONObject o = new JSONObject(result);
			boolean isCheck = false;
			// isCheck is true only for code 100; a missing or null code leaves it false.
			if(!o.isNull("code") && o.getInt("code")==100){
				isCheck = true;
			}
			data.put("isCheck", isCheck);
			
			if(!o.isNull("msg")){
				data.put("msg",o.getString("msg"));
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Reached even when parsing failed, in which case the map may be empty.
		callback.result(true, 14, data);
	}

}
