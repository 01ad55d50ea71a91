/*
 * Converts a category reply into a map for the IHttpResult callback. onResponse forwards the body
 * to parseCategoryList, which reads the "list" array and has Gson build GoodsCat objects through
 * GoodsCatListTypeToken, stored under "cList".
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.bean.GoodsCat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Product module:Product category list listener
 *
 */
class ProductCategoryListener implements Response.Listener<String> {
	final ProductImpl productImpl;
	final IHttpResult callback;
	
	ProductCategoryListener(ProductImpl productImpl, IHttpResult callback) {
		this.productImpl = productImpl;
		this.callback = callback;
	}
	
	@Override
	public void onResponse(String response) {
		parseCategoryList(response);
	}
	
	public void parseCategoryList(String resultStr){
		Map<String, Object> categoryMap = new HashMap<String, Object>();
		try {
			JSONObject jsonObject = new JSONObject(resultStr);
			if(!jsonObject.isNull("list")){
				JSONArray listArray = jsonObject.getJSONArray("list");
				ArrayList<GoodsCat> pCatList = new Gson().fromJson(listArray.toString(), new GoodsCatListTypeToken(this).getType());
				categoryMap.put("cList", pCatList);
			}
		} catch (JSONException e) {
			// Logging alone lets control reach the report, so a body org.json cannot parse still
			// gives true with tag 5 and an empty map.
			e.printStackTrace();
		}
		callback.result(true, 5, categoryMap);
	}
}
