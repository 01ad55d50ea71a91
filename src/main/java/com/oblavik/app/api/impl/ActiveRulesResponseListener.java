/*
 * Parses the active-rules response body into a map and hands it to the IHttpResult under code 1.
 * The body is read as a JSON object; its "list" value is read as a string and turned into
 * HonourRule objects by Gson through ActiveRulesTypeToken, and "desc" is copied as a string.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.bean.HonourRule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class ActiveRulesResponseListener implements Response.Listener<String>{
	
	final IHttpResult resultCallback;
	final ActiveImpl activeImpl;
	
	ActiveRulesResponseListener(ActiveImpl impl, IHttpResult callback){
		this.activeImpl = impl;
		this.resultCallback = callback;
	}
	
	@Override
	public void onResponse(String responeString) {
		parseActiveRules(responeString);
	}
	
	public void parseActiveRules(String info){
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			JSONObject json = new JSONObject(info);
			// Absent or JSON-null keys are skipped, so the map may lack "list", "desc" or both.
			if(!json.isNull("list")){
				String jsonArray = json.getString("list");
				ArrayList<HonourRule> rules = new Gson().fromJson(jsonArray, new ActiveRulesTypeToken(this).getType());
				map.put("list", rules);
			}
			if(!json.isNull("desc")){
				String desc = json.getString("desc");
				map.put("desc", desc);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Success is reported even after a JSONException, with whatever keys were filled before
		// it, possibly none, so callers cannot tell a parse failure from an empty reply.
		resultCallback.result(true, 1, map);
	}
}
