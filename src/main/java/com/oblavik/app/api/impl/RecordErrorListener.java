/*
 * Reports a Volley failure of the request it is attached to as false with tag 1 and a fixed
 * message, without using the VolleyError.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.oblavik.app.api.IHttpResult;

/**
 * Record module:Record error listener
 *
 */
class RecordErrorListener implements Response.ErrorListener {
	final RecordImpl recordImpl;
	final IHttpResult callback;
	
	RecordErrorListener(RecordImpl recordImpl, IHttpResult callback) {
		this.recordImpl = recordImpl;
		this.callback = callback;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		callback.result(false, 1, "服务器繁忙，请重试！");
	}
}
