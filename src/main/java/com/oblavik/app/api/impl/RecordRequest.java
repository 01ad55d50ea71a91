/*
 * A Volley StringRequest that passes the method, URL and listeners to its superclass and keeps the
 * given RecordImpl.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

/**
 * Record module:Record request
 *
 */
class RecordRequest extends StringRequest {
	final RecordImpl recordImpl;

	RecordRequest(RecordImpl recordImpl, int method, String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		this.recordImpl = recordImpl;
	}

	
}
