/*
 * Parses the login-state response and reports through the callback, with tag 1, a map whose
 * isLogin flag is true only for code 100.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.oblavik.app.api.IHttpResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询登录状态
 */
class LoginStateResponseListener implements Response.Listener<String> {

	final UserImpl userImpl;
	final IHttpResult callback;
	
	LoginStateResponseListener(UserImpl userImpl,IHttpResult callback){
		this.userImpl = userImpl;
		this.callback = callback;
	}
	
	@Override
	public void onResponse(String response) {
		parseLoginState(response);
	}
	
	/**
	 * 解析登录反馈
	 * @param result
	 */
	public void parseLoginState(String result){
		Map<String, Object> data = new HashMap<String, Object>();
		
		try {
			JSONObject o = new JSONObject(result);
			boolean isLogin = false;
			// A null or missing code, or any code other than 100, means not logged in.
			if(!o.isNull("code") && o.getInt("code")==100){
				isLogin = true;
			}
			data.put("isLogin", isLogin);
		} catch (JSONException e) {
			e.printStackTrace();
			// Every call that can throw comes before the put, so here the callback gets false with
			// an empty map, not a message string.
			callback.result(false, 1, data);
			return;
		}
		// Only a body that parses reports success, with its isLogin key.
		callback.result(true, 1, data);
	}

}
