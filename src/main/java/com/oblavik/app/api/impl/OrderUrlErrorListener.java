/*
 * Reports a Volley failure of the request it is attached to as false with tag 4 and a fixed
 * message, which is the tag OrderUrlListener reports on success.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.oblavik.app.api.IHttpResult;

/**
 * Recharge module:Order url error listener
 *
 */
class OrderUrlErrorListener implements Response.ErrorListener {
	final RechargeImpl rechargeImpl;
	final IHttpResult callback;
	
	OrderUrlErrorListener(RechargeImpl rechargeImpl, IHttpResult callback) {
		this.rechargeImpl = rechargeImpl;
		this.callback = callback;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		callback.result(false, 4, "服务器繁忙，请重试！");
	}
}
