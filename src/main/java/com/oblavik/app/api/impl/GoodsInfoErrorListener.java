/*
 * Reports a Volley failure of the request it is attached to as false with tag 2 and a fixed
 * message, which matches the tag GoodsInfoListener reports on success.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.oblavik.app.api.IHttpResult;

/**
 * Product module:Goods information error listener
 *
 */
class GoodsInfoErrorListener implements Response.ErrorListener {
	final ProductImpl productImpl;
	final IHttpResult callback;
	
	GoodsInfoErrorListener(ProductImpl productImpl, IHttpResult callback) {
		this.productImpl = productImpl;
		this.callback = callback;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		callback.result(false, 2, "服务器繁忙，请重试！");
	}
}
