package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.bean.ShaiDan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取晒单列表
 */
class ShaiDanListResponseListener implements Response.Listener<String> {

	final UserPageImpl userImpl;
	final IHttpResult callback;
	
	ShaiDanListResponseListener(UserPageImpl userImpl,IHttpResult callback){
		this.userImpl = userImpl;
		this.callback = callback;
	}
	
	@Override
	public void onResponse(String response) {
		parseShaiDanList(response);
	}
	
	/**
	 * 解析晒单列表
	 * @param result
	 */
	public void parseShaiDanList(String result){
		Map<String, Object> data = new HashMap<String, Object>();
		try {
			// Each field is optional; a parse failure stops the remaining fields but keeps the
			// keys already put.
			JSONObject o = new JSONObject(result);
			//晒单列表
			if(!o.isNull("list")){
				JSONArray jsonArray = o.getJSONArray("list");
				Gson gson = new Gson();
				String sJson = jsonArray.toString();
				// UserPageShareListTypeToken supplies the generic list type, so Gson creates ShaiDan
				// elements rather than maps.
				ArrayList<ShaiDan> sdList = gson.fromJson(sJson, new UserPageShareListTypeToken(this).getType());
				data.put("sList", sdList);
			}
			
			//限购数量
			if(!o.isNull("limitNum")){
				data.put("limitNum", o.getInt("limitNum"));
			}
			
			//限购类型
			if(!o.isNull("limitType")){
				data.put("limitType", o.getInt("limitType"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			callback.result(false, 4, "服务器繁忙，请重试！");
			return;
		}
		// Reached only when the body parsed, so an unparsable body reports failure instead.
		callback.result(true, 4, data);
	}

}
