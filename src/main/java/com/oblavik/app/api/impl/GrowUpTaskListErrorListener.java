/*
 * Reports a Volley failure of the request it is attached to as false with tag 1 and a fixed
 * message; the VolleyError itself is not inspected.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.oblavik.app.api.IHttpResult;

/**
 * Active module:error listener
 *
 */
class GrowUpTaskListErrorListener implements Response.ErrorListener {
	final ActiveImpl activeImpl;
	final IHttpResult callback;
	
	GrowUpTaskListErrorListener(ActiveImpl activeImpl, IHttpResult callback) {
		this.activeImpl = activeImpl;
		this.callback = callback;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		callback.result(false, 1, "服务器繁忙，请重试！");
	}
}
