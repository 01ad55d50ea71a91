/*
 * Extracts the key field from the JSON response and passes it in a map to the callback as a
 * success with tag 7.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.oblavik.app.api.IHttpResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class KeyResponseListener implements Response.Listener<String> {

	final UserImpl userImpl;
	final IHttpResult callback;
	
	KeyResponseListener(UserImpl userImpl,IHttpResult callback){
		this.userImpl = userImpl;
		this.callback = callback;
	}
	
	@Override
	public void onResponse(String response) {
		parseKey(response);
	}
	
	/**
	 * 提取key
	 * @param result
	 */
	public void parseKey(String result){
		Map<String, Object> data = new HashMap<String, Object>();
		try {
			JSONObject o = new JSONObject(result);
			// A null or absent key leaves the map empty rather than storing null.
			if(!o.isNull("key")){
				data.put("key", o.getString("key"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A null callback is allowed; the parsed result is then simply dropped.
		if(callback != null){
			callback.result(true, 7, data);
		}
	}
	
}
