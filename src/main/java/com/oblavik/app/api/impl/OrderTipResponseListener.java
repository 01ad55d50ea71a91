/*
 * Reads two order-tip counts from the JSON response and reports them, renamed goodsWinning and
 * actWinning, to the callback as a success with tag 2.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.oblavik.app.api.IHttpResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取订单提示信息
 */
class OrderTipResponseListener implements Response.Listener<String> {

	final UserImpl userImpl;
	final IHttpResult callback;
	
	OrderTipResponseListener(UserImpl userImpl,IHttpResult callback){
		this.userImpl = userImpl;
		this.callback = callback;
	}
	
	@Override
	public void onResponse(String response) {
		parseOrderTips(response);
	}
	
	/**
	 * 解析订单提示信息 (订单信息)
	 * @param result
	 */
	public void parseOrderTips(String result){
		Map<String, Object> data = new HashMap<String, Object>();
		try {
			JSONObject o = new JSONObject(result);
			// Each count is added only when present and non-null, so callers must handle either
			// key missing.
			if(!o.isNull("new_order_tip")){
				data.put("goodsWinning", o.getInt("new_order_tip"));
			}
			if(!o.isNull("new_act_order_tip")){
				data.put("actWinning", o.getInt("new_act_order_tip"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Also reached after a parse failure, then with whatever entries were stored before it.
		callback.result(true, 2, data);
	}

}
