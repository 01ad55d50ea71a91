/*
 * Reports a failed request to the callback as failure with tag 3 and a fixed message, the same tag
 * EmptyMapResponseListener uses on success.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.oblavik.app.api.IHttpResult;

class EmptyMapErrorListener implements Response.ErrorListener {

	final IHttpResult callback;
	final FreeBuyImpl impl;

	EmptyMapErrorListener(FreeBuyImpl apiParams, IHttpResult callbacker) {
		impl = apiParams;
		callback = callbacker;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		callback.result(false, 3,"服务器繁忙，请重试！");
	}

}
