/*
 * Reports a Volley failure of the request it is attached to as false with tag 7 and a fixed
 * message, matching the tag of SubmitResultListener's report.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.oblavik.app.api.IHttpResult;

/**
 * Record module:submit error listener
 *
 */
class SubmitErrorListener implements Response.ErrorListener {
	final RecordImpl recordImpl;
	final IHttpResult callback;
	
	SubmitErrorListener(RecordImpl recordImpl, IHttpResult callback) {
		this.recordImpl = recordImpl;
		this.callback = callback;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		callback.result(false, 7, "服务器繁忙，请重试！");
	}
}
