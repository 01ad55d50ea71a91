/*
 * Maps any Volley failure to callback.result(false, 2, ...) with a fixed retry message string,
 * ignoring the VolleyError; EditListener reports replies with the same tag.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.oblavik.app.api.IHttpResult;

class EditErrorListener implements Response.ErrorListener {
	final ShareImpl shareImpl;
	final IHttpResult callback;
	
	
	EditErrorListener(ShareImpl shareImpl, IHttpResult callback) {
		this.shareImpl = shareImpl;
		this.callback = callback;
	}
	@Override
	public void onErrorResponse(VolleyError error) {
		callback.result(false, 2, "服务器繁忙，请重试！");
	}

}
