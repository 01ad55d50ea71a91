/*
 * Reads the numeric code from the logout response and passes it in a map to the callback as a
 * success with tag 6.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.oblavik.app.api.IHttpResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class LogoutListener implements Response.Listener<String>{

	final UserImpl userImpl;
	final IHttpResult callback;
	
	LogoutListener(UserImpl userImpl,IHttpResult callback){
		this.userImpl = userImpl;
		this.callback = callback;
	}
	
	@Override
	public void onResponse(String response) {
		parseCode(response);
	}
	
	/**
	 * 提取返回码
	 * @param result
	 */
	public void parseCode(String result){
		Map<String, Object> data = new HashMap<String, Object>();
		try {
			JSONObject o = new JSONObject(result);
			// Without a code, or when parsing fails, the map stays empty yet the callback still
			// receives true.
			if(!o.isNull("code")){
				data.put("code", o.getInt("code"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A null callback is tolerated and the result is dropped.
		if(callback != null){
			callback.result(true, 6, data);
		}
	}
	
}
