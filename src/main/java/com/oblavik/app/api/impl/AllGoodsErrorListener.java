/*
 * Reports a Volley failure of the request it is attached to as false with tag 1 and a fixed
 * message, ignoring the details of the VolleyError.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.oblavik.app.api.IHttpResult;

/**
 * Product module:error listener
 *
 */
class AllGoodsErrorListener implements Response.ErrorListener {
	final ProductImpl productImpl;
	final IHttpResult callback;
	
	AllGoodsErrorListener(ProductImpl productImpl, IHttpResult callback) {
		this.productImpl = productImpl;
		this.callback = callback;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		callback.result(false, 1, "服务器繁忙，请重试！");
	}
}
