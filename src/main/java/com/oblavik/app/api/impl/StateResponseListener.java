package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.oblavik.app.api.IHttpResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取状态
 */
class StateResponseListener implements Response.Listener<String> {

	final UserImpl userImpl;
	final IHttpResult callback;
	
	StateResponseListener(UserImpl userImpl,IHttpResult callback){
		this.userImpl = userImpl;
		this.callback = callback;
	}
	
	@Override
	public void onResponse(String response) {
		parseState(response);
	}
	
	/**
	 * 解析状态
	 * @param result
	 */
	public void parseState(String result){
		Map<String, Object> data = new HashMap<String, Object>();
		
		try {
			JSONObject o = new JSONObject(result);
			// state is present only when non-null and numeric; any other value fails the parse.
			if(!o.isNull("state")){
				data.put("state", o.getInt("state"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			callback.result(false, 1, "服务器繁忙，请重试！");
			return;
		}
		// Reports success with tag 1 once the body has parsed.
		callback.result(true, 1, data);
	}

}
