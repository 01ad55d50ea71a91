/*
 * Parses the invite-record response by passing the "list" field's JSON text to Gson as
 * ArrayList<InviteRecord>, storing it under "rList" and reporting success with tag 2.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.bean.InviteRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class InviteRecordResponseListener implements Response.Listener<String> {

	final IHttpResult callback;
	final FreeBuyImpl impl;

	InviteRecordResponseListener(FreeBuyImpl apiParams, IHttpResult callbacker) {
		impl = apiParams;
		callback = callbacker;
	}

	@Override
	public void onResponse(String response) {
		parseInviteRecords(response);
	}

	public void parseInviteRecords(String result){
		Map<String,Object> resultMap = new HashMap<String,Object>();
		try {
			JSONObject jobject = new JSONObject(result);
			// An absent or null "list", or malformed JSON, leaves the map empty; the callback
			// still reports success, so callers see an empty map rather than a failure.
			if (!jobject.isNull("list")) {
				Gson gson = new Gson();
				ArrayList<InviteRecord> rList = gson.fromJson(
						jobject.getString("list"), new InviteRecordTypeToken(this).getType());
				resultMap.put("rList", rList);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		callback.result(true, 2, resultMap);
	}
}
