/*
 * Parses the PK-record list response. The "list" array is written back to text and turned into
 * PkRecord objects by Gson through PkRecordListTypeToken, then stored under "recordList". Both
 * outcomes reach the IHttpResult with code 10.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.bean.PkRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PkRecordListResponseListener implements Response.Listener<String>{
	
	final IHttpResult resultCallback;
	final UserPageImpl pageImpl;
	
	PkRecordListResponseListener(UserPageImpl pageImpl, IHttpResult resultCallback){
		this.pageImpl = pageImpl;
		this.resultCallback = resultCallback;
	}
	
	@Override
	public void onResponse(String responeString) {
		parsePkRecords(responeString);
	}
	
	public void parsePkRecords(String info){
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			JSONObject json = new JSONObject(info);
			// A missing or null "list" still counts as success, with an empty map.
			if(!json.isNull("list")){
				JSONArray array = json.getJSONArray("list");
				ArrayList<PkRecord> records = new Gson().fromJson(array.toString(), new PkRecordListTypeToken(this).getType());
				map.put("recordList", records);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// On failure the payload is the retry message string instead of a map, so callers must
			// check the success flag before casting the payload.
			resultCallback.result(false, 10, "服务器繁忙，请重试！");
			return;
		}
		// Reached only when the body parsed, so an unparsable body reports failure instead.
		resultCallback.result(true, 10, map);
	}
	
}
