/*
 * Turns an address-list response into a map for an IHttpResult callback: onResponse hands the body
 * to parseAddressList, which reads the "list" array with org.json, converts it to Address beans
 * through Gson and reports them under "addsList" with tag 1.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.bean.Address;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AddressListResponseListener implements Response.Listener<String> {

	final IHttpResult callback;
	final InfoImpl impl;

	AddressListResponseListener(InfoImpl apiParams, IHttpResult callbacker) {
		impl = apiParams;
		callback = callbacker;
	}

	@Override
	public void onResponse(String response) {
		parseAddressList(response);
	}

	/**
	 * 查看地址
	 */
	public void parseAddressList(String result) {
		Map<String, Object> resultMap = new HashMap<String, Object>();
		try {
			JSONObject jobject = new JSONObject(result);
			// A missing or null "list" still reports success, with an empty map.
			if (!jobject.isNull("list")) {
				JSONArray jarray = jobject.getJSONArray("list");
				Gson gson = new Gson();
				ArrayList<Address> rList = gson.fromJson(jarray.toString(),
						new AddressListTypeToken(this).getType());
				resultMap.put("addsList", rList);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			callback.result(false, 1, "服务器繁忙，请重试！");
			// Returning here keeps the success call below from also firing after the failure
			// report.
			return;
		}
		callback.result(true, 1, resultMap);
	}
}
