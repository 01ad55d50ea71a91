/*
 * Reads a JSON reply into a map holding an isSubmitSuc flag and the server msg, and reports it
 * with tag 1, the tag SuggestionErrorListener uses for failures.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.oblavik.app.api.IHttpResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class SuggestionListener implements Response.Listener<String> {
	final SuggestionImpl suggestionImpl;
	final IHttpResult callback;
	
	
	SuggestionListener(SuggestionImpl suggestionImpl, IHttpResult callback) {
		this.suggestionImpl = suggestionImpl;
		this.callback = callback;
	}
	@Override
	public void onResponse(String response) {
		parseSuggestionResponse(response);
	}

	public void parseSuggestionResponse(String response) {
		Map<String, Object> data  = new HashMap<String, Object>();
		try {
			JSONObject jsonObject = new JSONObject(response);
			// Unlike the other listeners here, isSubmitSuc is put only when code is non-null, so a
			// missing key means no code came back; it is true only for code 100.
			if(!jsonObject.isNull("code")){
				int code = jsonObject.getInt("code");
				boolean isSubmitSuc = false;
				if(code == 100){
					isSubmitSuc = true;
				}
				data.put("isSubmitSuc", isSubmitSuc);
			}
			if(!jsonObject.isNull("msg")){
				String msg = jsonObject.getString("msg");
				data.put("msg", msg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		callback.result(true, 1, data);
	}

}
