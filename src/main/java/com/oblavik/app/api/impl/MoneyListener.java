/*
 * Parses the balance response: money and point become Long entries defaulting to 0, ppwd and free
 * become flags, and commission and coupon are also written onto the BaseApplication singleton. On
 * success the callback gets tag 1 with the map; if the JSON fails to parse it gets false with a
 * server-busy message instead.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.oblavik.app.BaseApplication;
import com.oblavik.app.api.IHttpResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取用户余额积分
 */
class MoneyListener implements Response.Listener<String> {

	final UserImpl userImpl;
	final IHttpResult callback;
	
	MoneyListener(UserImpl userImpl,IHttpResult callback){
		this.userImpl = userImpl;
		this.callback = callback;
	}
	
	@Override
	public void onResponse(String response) {
		parseUserInfo(response);
	}
	
	/**
	 * 解析用户信息反馈
	 * @param result
	 */
	public void parseUserInfo(String result){
		boolean isOpenPwd = false;//是否开通支付密码
		Map<String, Object> data = new HashMap<String, Object>();
		int free = 0;//是否第一次免单
		// Cleared only by a JSONException; it decides between sending the map and sending the
		// error message.
		boolean parsed = true;
		try {
			JSONObject o = new JSONObject(result);
			if (!o.isNull("commission")) {
				BaseApplication.getInstance().commission = o.getString("commission");
			}
			if(!o.isNull("money")){
				long money = o.getLong("money");
				data.put("money", money);
			}else{
				data.put("money", new Long(0));
			}
			if(!o.isNull("point")){
				data.put("point", o.getLong("point"));
			}else{
				data.put("point", new Long(0));
			}
			// isOpenPwd is set only when ppwd equals exactly 1; 0, null or any other number leaves
			// it false.
			if(!o.isNull("ppwd") && o.getInt("ppwd")==1){
				isOpenPwd = true;
			}
			if(!o.isNull("free")){
				free = o.getInt("free");
			}
			//优惠券
			if(!o.isNull("coupon")){
				String str = o.getString("coupon");
				data.put("coupon", str);
				//保存到全局
				BaseApplication.getInstance().coupon = str;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			parsed = false;
		}
		data.put("isOpenPwd", isOpenPwd);
		data.put("free", free);
		if (callback!=null) {
			callback.result(parsed, 1, parsed ? data : "服务器繁忙，请重试！");
		}
	}

}
