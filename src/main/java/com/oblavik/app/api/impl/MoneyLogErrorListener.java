/*
 * Reports a Volley failure of the request it is attached to as false with tag 1 and a fixed
 * message, regardless of what the VolleyError contains.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.oblavik.app.api.IHttpResult;

/**
 * Recharge module:Recharge error listener
 *
 */
class MoneyLogErrorListener implements Response.ErrorListener {
	final RechargeImpl rechargeImpl;
	final IHttpResult callback;
	
	MoneyLogErrorListener(RechargeImpl rechargeImpl, IHttpResult callback) {
		this.rechargeImpl = rechargeImpl;
		this.callback = callback;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		callback.result(false, 1, "服务器繁忙，请重试！");
	}
}
