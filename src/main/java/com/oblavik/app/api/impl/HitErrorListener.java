/*
 * Maps any Volley failure to callback.result(false, 7, ...) with a fixed retry message string,
 * ignoring the VolleyError; HitListener reports replies with the same tag.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.oblavik.app.api.IHttpResult;

class HitErrorListener implements Response.ErrorListener {
	final ShareImpl shareImpl;
	final IHttpResult callback;
	
	
	HitErrorListener(ShareImpl shareImpl, IHttpResult callback) {
		this.shareImpl = shareImpl;
		this.callback = callback;
	}
	@Override
	public void onErrorResponse(VolleyError error) {
		callback.result(false, 7, "服务器繁忙，请重试！");
	}

}
