/*
 * Turns every Volley failure into one callback outcome: the VolleyError is never inspected, and
 * callback.result(false, 3, ...) receives a fixed retry message string instead of a map.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.oblavik.app.api.IHttpResult;

class AddErrorListener implements Response.ErrorListener {
	final ShareImpl shareImpl;
	final IHttpResult callback;
	
	
	AddErrorListener(ShareImpl shareImpl, IHttpResult callback) {
		this.shareImpl = shareImpl;
		this.callback = callback;
	}
	@Override
	public void onErrorResponse(VolleyError error) {
		callback.result(false, 3, "服务器繁忙，请重试！");
	}

}
