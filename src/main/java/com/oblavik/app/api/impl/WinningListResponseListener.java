/*
 * Parses the winning-list response and reports a map to the callback as a success with tag 2. Code
 * 200 with an info array yields winningBean, the Gson-built WinningBean list, plus shareid; any
 * other code forwards msg when present.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.bean.WinningBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取中奖列表
 */
class WinningListResponseListener implements Response.Listener<String> {

	final UserImpl userImpl;
	final IHttpResult callback;
	
	WinningListResponseListener(UserImpl userImpl,IHttpResult callback){
		this.userImpl = userImpl;
		this.callback = callback;
	}
	
	@Override
	public void onResponse(String response) {
		parseWinningList(response);
	}
	
	/**
	 * 解析用户中奖信息
	 * @param result
	 */
	public void parseWinningList(String result){
		Map<String, Object> data = new HashMap<String, Object>();
		try {
			JSONObject o = new JSONObject(result);
			if(!o.isNull("code")){
				int code = o.getInt("code");
				// Here success is code 200, unlike the 100 checked by the bind, check and
				// login-state listeners.
				if (code==200) {
					if (!o.isNull("info")) {
						JSONArray wjArray = o.getJSONArray("info");
						Gson gson = new Gson();
						String wListJson = wjArray.toString();
						ArrayList<WinningBean> list = gson.fromJson(wListJson, new WinningBeanTypeToken(this).getType());
						data.put("winningBean", list);
						//分享ID
						String shareid = o.getString("share");
						data.put("shareid", shareid);
					}
				}else if(!o.isNull("msg")){
					data.put("msg",o.getString("msg"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		callback.result(true, 2, data);
	}

}
