/*
 * Builds a three-part result from one JSON reply: onResponse passes the body to
 * parseShaiDanInfoResponse, which reads the info, pictures and periodInfo members separately with
 * Gson and reports them with tag 1, the tag ShaiDanInfoErrorListener uses.
 */
package com.oblavik.app.api.impl;

import android.text.TextUtils;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.bean.PeriodInfo;
import com.oblavik.app.bean.ShaiDanInfo;
import com.oblavik.app.bean.ShaiDanInfo_Pictures;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

// 秀一秀晒单详情
class ShaiDanInfoListener implements Response.Listener<String> {
	final ShareImpl shareImpl;
	final IHttpResult callback;
	
	
	ShaiDanInfoListener(ShareImpl shareImpl, IHttpResult callback) {
		this.shareImpl = shareImpl;
		this.callback = callback;
	}

	@Override
	public void onResponse(String response) {
		parseShaiDanInfoResponse(response);
	}

	public void parseShaiDanInfoResponse(String response) {
		// Each part stays null unless its member is present, non-null and non-empty, so callers
		// must null-check all three map values.
		ShaiDanInfo info = null;
		ArrayList<ShaiDanInfo_Pictures> picList = null;
		PeriodInfo pInfo = null;
		try {
			JSONObject jsonObject = new JSONObject(response);

			//晒单信息
			if(!jsonObject.isNull("info")){
				// getString returns the JSON text of an object value, which Gson then parses again
				// into the bean.
				String infoJson = jsonObject.getString("info");
				if(!TextUtils.isEmpty(infoJson)){
					Gson gson = new Gson();
					info = gson.fromJson(infoJson, ShaiDanInfo.class);
				}
			}
			
			//晒单图集
			if(!jsonObject.isNull("pictures")){
				String picListJson = jsonObject.getString("pictures");
				if(!TextUtils.isEmpty(picListJson)){
					Gson gson = new Gson();
					// The TypeToken subclass supplies the generic list type so Gson builds
					// ShaiDan_Pictures-typed elements rather than raw maps.
					picList = gson.fromJson(picListJson, new PicturesTypeToken(this).getType());
				}
			}
			
			//商品信息
			if(!jsonObject.isNull("periodInfo")){
				String pInfoJson = jsonObject.getString("periodInfo");
				if(!TextUtils.isEmpty(pInfoJson)){
					Gson gson = new Gson();
					pInfo = gson.fromJson(pInfoJson, PeriodInfo.class);
					
				}
			}
		} catch (JSONException e) {
			// A JSONException stops later members from being read, but parts already parsed are
			// kept and reported.
			e.printStackTrace();
		}
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("pInfo", pInfo);
		data.put("picList", picList);
		data.put("info", info);
		callback.result(true, 1, data);
	}

}
