/*
 * Builds the period-detail map for the IHttpResult callback: onResponse passes the body to
 * parsePeriodDetail. The "buyDetail" array becomes BuyCodes objects through Gson and
 * BuyCodesListTypeToken, and the "periodInfo" object becomes a PeriodInfo. Unlike the buy-record
 * parser, a JSONException here produces a failure report rather than a true one with an empty map.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.bean.BuyCodes;
import com.oblavik.app.bean.PeriodInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Record module:Period detail listener
 *
 */
class PeriodDetailListener implements Response.Listener<String> {
	final RecordImpl recordImpl;
	final IHttpResult callback;
	
	PeriodDetailListener(RecordImpl recordImpl, IHttpResult callback) {
		this.recordImpl = recordImpl;
		this.callback = callback;
	}
	
	@Override
	public void onResponse(String response) {
		parsePeriodDetail(response);
	}
	
	/**
	 * Reports true with tag 1, or false with tag 1 when the reply cannot be parsed. "codesList" and "periodInfo" are each set only when their key is
	 * present and non-null.
	 */
	public void parsePeriodDetail(String resultStr){
		Map<String, Object> periodDetailMap = new HashMap<String, Object>();
		try {
			JSONObject jsonObject = new JSONObject(resultStr);
			if(!jsonObject.isNull("buyDetail")){
				JSONArray listArray = jsonObject.getJSONArray("buyDetail");
				// The array is turned back into text so Gson can read it; the token carries the
				// ArrayList<BuyCodes> type that a class literal could not.
				ArrayList<BuyCodes> codesList = new Gson().fromJson(listArray.toString(), new BuyCodesListTypeToken(this).getType());
				periodDetailMap.put("codesList", codesList);
			}
			if(!jsonObject.isNull("periodInfo")){
				JSONObject jObj = jsonObject.getJSONObject("periodInfo");
				// The nested object is serialised again for Gson to bind to PeriodInfo; if reading
				// "buyDetail" has thrown a JSONException, control is already in the catch block
				// and this step does not run.
				PeriodInfo periodInfo = new Gson().fromJson(jObj.toString(), PeriodInfo.class);
				periodDetailMap.put("periodInfo", periodInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			callback.result(false, 1, "服务器繁忙，请重试！");
			return;
		}
		callback.result(true, 1, periodDetailMap);
	}
}
