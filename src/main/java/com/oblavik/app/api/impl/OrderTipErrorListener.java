/*
 * Converts any Volley failure of the order-tip request into a failed callback result with tag 2
 * and a server-busy retry message.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.oblavik.app.api.IHttpResult;

/**
 * 订单提示
 */
class OrderTipErrorListener implements Response.ErrorListener {

	final UserImpl userImpl;
	final IHttpResult callback;
	
	OrderTipErrorListener(UserImpl userImpl,IHttpResult callback){
		this.userImpl = userImpl;
		this.callback = callback;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		callback.result(false, 2, "服务器繁忙，请重试！");
	}

}
