/*
 * Converts a buy-record reply into a map for the IHttpResult callback. onResponse forwards the
 * body to parseBuyRecordList, which reads the "list" array with org.json and has Gson build
 * MyBuyRecord objects through BuyRecordListTypeToken, stored under "recordList".
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.bean.MyBuyRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Record module:Buy record listener
 *
 */
class BuyRecordListListener implements Response.Listener<String> {
	final RecordImpl recordImpl;
	final IHttpResult callback;
	
	BuyRecordListListener(RecordImpl recordImpl, IHttpResult callback) {
		this.recordImpl = recordImpl;
		this.callback = callback;
	}
	
	@Override
	public void onResponse(String response) {
		parseBuyRecordList(response);
	}
	
	public void parseBuyRecordList(String resultStr){
		Map<String, Object> recordMap = new HashMap<String, Object>();
		try {
			JSONObject jsonObject = new JSONObject(resultStr);
			if(!jsonObject.isNull("list")){
				JSONArray listArray = jsonObject.getJSONArray("list");
				ArrayList<MyBuyRecord> recordList = new Gson().fromJson(listArray.toString(), new BuyRecordListTypeToken(this).getType());
				recordMap.put("recordList", recordList);
			}
		} catch (JSONException e) {
			// After logging, control falls through, so a body that org.json cannot parse still
			// yields a true report with tag 1 and an empty map.
			e.printStackTrace();
		}
		callback.result(true, 1, recordMap);
	}
}
