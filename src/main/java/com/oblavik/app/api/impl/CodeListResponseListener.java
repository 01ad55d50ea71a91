/*
 * Parses the code-list response into a map of up to three entries: "codeList" of ZeroBuyMyCode
 * beans from Gson, an "endTime" string and an "invite_num" integer, each added only when its JSON
 * key is present and non-null, then reported as success under tag 5.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.bean.ZeroBuyMyCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class CodeListResponseListener implements Response.Listener<String> {

	final IHttpResult callback;
	final FreeBuyImpl impl;

	CodeListResponseListener(FreeBuyImpl apiParams, IHttpResult callbacker) {
		impl = apiParams;
		callback = callbacker;
	}

	@Override
	public void onResponse(String response) {
		parseCodeList(response);
	}

	/**
	 * 输码列表
	 */
	public void parseCodeList(String result) {
		Map<String, Object> resultMap = new HashMap<String, Object>();
		try {
			JSONObject jobject = new JSONObject(result);
			if (!jobject.isNull("list")) {
				Gson gson = new Gson();
				// getString yields the array's JSON text, which Gson reads using the type captured
				// by CodeListTypeToken.
				ArrayList<ZeroBuyMyCode> codeList = gson.fromJson(
						jobject.getString("list"), new CodeListTypeToken(this).getType());
				resultMap.put("codeList", codeList);
			}
			if (!jobject.isNull("end_time")) {
				resultMap.put("endTime", jobject.getString("end_time"));
			}
			if (!jobject.isNull("invite_num")) {// 邀请的的好友数量
				resultMap.put("invite_num", jobject.getInt("invite_num"));
			}

		} catch (JSONException e) {
			// A JSON error keeps whatever keys were added before it and still reports success, so
			// callers should treat every key as optional.
			e.printStackTrace();
		}
		callback.result(true, 5, resultMap);
	}
}
