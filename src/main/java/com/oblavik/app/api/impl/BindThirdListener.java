/*
 * Parses the bind response body as JSON and reports it to the callback as a success with tag 1,
 * carrying a map of outcome fields.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.oblavik.app.api.IHttpResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class BindThirdListener implements Response.Listener<String> {

	final UserImpl userImpl;
	final IHttpResult callback;
	
	BindThirdListener(UserImpl userImpl,IHttpResult callback){
		this.userImpl = userImpl;
		this.callback = callback;
	}

	@Override
	public void onResponse(String response) {
		parseBindResult(response);
	}
	
	/**
	 * 解析响应
	 * @param result
	 */
	public void parseBindResult(String result){
		Map<String, Object> data = new HashMap<String, Object>();
		try {
			JSONObject o = new JSONObject(result);
			boolean isBindSuc = false;
			if(!o.isNull("code")){
				// Only code 100 counts as bound; any other code leaves isBindSuc false and
				// forwards the server's msg when present.
				if(o.getInt("code")==100){
					isBindSuc = true;
				}else if(!o.isNull("msg")){
					data.put("msg",o.getString("msg"));
				}
			}
			data.put("isBindSuc", isBindSuc);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Runs after a parse failure too, when the map may lack isBindSuc.
		callback.result(true, 1, data);
	}

}
