/*
 * Plain Volley StringRequest paired with the empty-map listeners, carrying the FreeBuyImpl passed
 * in at construction.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

class EmptyMapRequest extends StringRequest {

	final FreeBuyImpl impl;

	EmptyMapRequest(FreeBuyImpl apiParams, int method, String url,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		this.impl = apiParams;
	}

}
