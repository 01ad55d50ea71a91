/*
 * Reports a Volley failure of the request it is attached to as false with tag 10 and a fixed
 * message, the same tag that SubmitOutcomeListener reports on success.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.oblavik.app.api.IHttpResult;

/**
 * Record module:submit outcome error listener
 *
 */
class SubmitOutcomeErrorListener implements Response.ErrorListener {
	final RecordImpl recordImpl;
	final IHttpResult callback;
	
	SubmitOutcomeErrorListener(RecordImpl recordImpl, IHttpResult callback) {
		this.recordImpl = recordImpl;
		this.callback = callback;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		callback.result(false, 10, "服务器繁忙，请重试！");
	}
}
