/*
 * Parses the reply to a modify request into "isSuc" and "msg" entries and reports them as success
 * under tag 1, after logging the raw body.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.utils.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class ModifyResultResponseListener implements Response.Listener<String> {

	final IHttpResult callback;
	final InfoImpl impl;

	ModifyResultResponseListener(InfoImpl apiParams, IHttpResult callbacker) {
		impl = apiParams;
		callback = callbacker;
	}

	@Override
	public void onResponse(String response) {
		parseModifyResult(response);
	}

	/**
	 * 修改信息
	 */
	public void parseModifyResult(String result) {
		Map<String,Object> resultMap = new HashMap<String,Object>();
		Logger.i("result--修改信息", result);
		try {
			JSONObject jobject = new JSONObject(result);
			if (!jobject.isNull("code")) {
				// "isSuc" is true only when "code" equals 100; for example code 101 stores false,
				// and a missing code leaves the key absent.
				resultMap.put("isSuc", jobject.getInt("code") == 100);
			}
			if (!jobject.isNull("msg")) {
				resultMap.put("msg", jobject.getString("msg"));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		callback.result(true, 1, resultMap);
	}

}
