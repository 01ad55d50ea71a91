/*
 * Deserialises the whole honour response body into one Honour object with Gson and reports it
 * under "honour" with code 4.
 */
package com.oblavik.app.api.impl;

import android.text.TextUtils;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.bean.Honour;

import java.util.HashMap;
import java.util.Map;

class HonourResponseListener implements Response.Listener<String>{
	
	final IHttpResult resultCallback;
	final ActiveImpl activeImpl;
	
	HonourResponseListener(ActiveImpl impl, IHttpResult callback){
		this.activeImpl = impl;
		this.resultCallback = callback;
	}
	
	@Override
	public void onResponse(String responeString) {
		parseHonour(responeString);
	}
	
	public void parseHonour(String info){
		Map<String, Object> map = new HashMap<String, Object>();
		// A null or empty body skips parsing and still reports success, with an empty map.
		if(!TextUtils.isEmpty(info)){
			Honour honour;
			try {
				honour = new Gson().fromJson(info, Honour.class);
			} catch (JsonParseException e) {
				// A malformed body reports failure with the empty map rather than a message
				// string, unlike the other listeners.
				resultCallback.result(false, 4, map);
				return;
			}
			map.put("honour", honour);
		}
		resultCallback.result(true, 4, map);
	}
	
	
}
