/*
 * Maps any Volley failure to callback.result(false, 3, ...) with a fixed retry message string,
 * ignoring the VolleyError; it holds an ActiveImpl rather than a ShareImpl.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.oblavik.app.api.IHttpResult;

class ReceiveRewardErrorListener implements Response.ErrorListener {
	final ActiveImpl activeImpl;
	final IHttpResult callback;
	
	
	ReceiveRewardErrorListener(ActiveImpl activeImpl, IHttpResult callback) {
		this.activeImpl = activeImpl;
		this.callback = callback;
	}
	@Override
	public void onErrorResponse(VolleyError error) {
		callback.result(false, 3, "服务器繁忙，请重试！");
	}

}
