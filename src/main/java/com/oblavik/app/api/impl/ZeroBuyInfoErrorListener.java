/*
 * Reports a failed zero-buy info request as failure with tag 1 and a fixed message, ignoring the
 * error details.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.oblavik.app.api.IHttpResult;

class ZeroBuyInfoErrorListener implements Response.ErrorListener {

	final IHttpResult callback;
	final FreeBuyImpl impl;

	ZeroBuyInfoErrorListener(FreeBuyImpl apiParams, IHttpResult callbacker) {
		impl = apiParams;
		callback = callbacker;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		callback.result(false, 1, "服务器繁忙，请重试！");
	}

}
