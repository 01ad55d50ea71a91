/*
 * Reports a Volley failure of the request it is attached to as false with tag 5 and a fixed
 * message, the same tag ProductCategoryListener uses on success.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.oblavik.app.api.IHttpResult;

/**
 * Product module:Product category error listener
 *
 */
class ProductCategoryErrorListener implements Response.ErrorListener {
	final ProductImpl productImpl;
	final IHttpResult callback;
	
	ProductCategoryErrorListener(ProductImpl productImpl, IHttpResult callback) {
		this.productImpl = productImpl;
		this.callback = callback;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		callback.result(false, 5, "服务器繁忙，请重试！");
	}
}
