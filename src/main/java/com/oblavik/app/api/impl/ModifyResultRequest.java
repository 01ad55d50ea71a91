package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

/**
 * StringRequest that keeps the InfoImpl that issued it and sends params in the body; everything
 * else goes to Volley.
 */
class ModifyResultRequest extends StringRequest {

	final InfoImpl impl;
	final Map<String, String> params;

	ModifyResultRequest(InfoImpl apiParams, int method, String url,
			Response.Listener<String> listener, Response.ErrorListener errorListener, Map<String, String> params) {
		super(method, url, listener, errorListener);
		this.impl = apiParams;
		this.params = params;
	}

	/** Volley form-encodes this map as the POST body, so the passwords stay out of the URL. */
	@Override
	protected Map<String, String> getParams() {
		return params;
	}

}
