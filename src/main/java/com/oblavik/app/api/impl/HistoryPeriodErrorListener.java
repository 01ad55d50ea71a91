/*
 * Turns a Volley failure of the request it is attached to into a false report with tag 1 and a
 * fixed message, and does not look at the error's details.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.oblavik.app.api.IHttpResult;

/**
 * Product module:History period error listener
 *
 */
class HistoryPeriodErrorListener implements Response.ErrorListener {
	final ProductImpl productImpl;
	final IHttpResult callback;
	
	HistoryPeriodErrorListener(ProductImpl productImpl, IHttpResult callback) {
		this.productImpl = productImpl;
		this.callback = callback;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		callback.result(false, 1, "服务器繁忙，请重试！");
	}
}
