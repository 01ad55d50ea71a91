/*
 * A Volley StringRequest that forwards the method, URL and listeners straight to its superclass
 * and stores the RecordImpl given to it.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

/**
 * Record module:submit request
 *
 */
class RecordSubmitRequest extends StringRequest {
	final RecordImpl recordImpl;

	RecordSubmitRequest(RecordImpl recordImpl, int method, String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		this.recordImpl = recordImpl;
	}

	
}
