/*
 * Maps any Volley failure to callback.result(false, 1, ...) with a fixed retry message string,
 * ignoring the VolleyError; it holds a SuggestionImpl, matching SuggestionListener's tag.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.oblavik.app.api.IHttpResult;

class SuggestionErrorListener implements Response.ErrorListener {
	final SuggestionImpl suggestionImpl;
	final IHttpResult callback;
	
	
	SuggestionErrorListener(SuggestionImpl suggestionImpl, IHttpResult callback) {
		this.suggestionImpl = suggestionImpl;
		this.callback = callback;
	}
	@Override
	public void onErrorResponse(VolleyError error) {
		callback.result(false, 1, "服务器繁忙，请重试！");
	}

}
