/*
 * Parses the image-list response: each element of the "list" array is read as a string into
 * "imgList", and the map is reported as success under tag 2.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.oblavik.app.api.IHttpResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ImageListResponseListener implements Response.Listener<String> {

	final IHttpResult callback;
	final FreeBuyImpl impl;

	ImageListResponseListener(FreeBuyImpl apiParams, IHttpResult callbacker) {
		impl = apiParams;
		callback = callbacker;
	}

	@Override
	public void onResponse(String response) {
		parseImageList(response);
	}

	/**
	 * 图片列表
	 */
	public void parseImageList(String result){
		Map<String,Object> resultMap = new HashMap<String,Object>();
		try {
			JSONObject jobject = new JSONObject(result);
			if (!jobject.isNull("list")) {
				JSONArray jarray = jobject.getJSONArray("list");
				List<String> imgList = new ArrayList<String>();
				for (int i = 0; i < jarray.length(); i++) {
					imgList.add(jarray.getString(i));
				}
				resultMap.put("imgList", imgList);
			}

		} catch (JSONException e) {
			// A parse error at any point leaves "imgList" out, since it is put only after the loop
			// finishes, and success is still reported.
			e.printStackTrace();
		}
		callback.result(true, 2, resultMap);
	}
}
