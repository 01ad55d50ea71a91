/*
 * Maps any Volley failure to callback.result(false, 1, ...) with a fixed retry message string; the
 * VolleyError is never read, so all causes look alike.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.oblavik.app.api.IHttpResult;

class ShareListErrorListener implements Response.ErrorListener {
	final ShareImpl shareImpl;
	final IHttpResult callback;
	
	
	ShareListErrorListener(ShareImpl shareImpl, IHttpResult callback) {
		this.shareImpl = shareImpl;
		this.callback = callback;
	}
	@Override
	public void onErrorResponse(VolleyError error) {
		callback.result(false, 1, "服务器繁忙，请重试！");
	}

}
