/*
 * A Volley StringRequest that hands the method, URL and both listeners to its superclass unchanged
 * and holds the RecordImpl passed to it.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

/**
 * Record module:submit outcome request
 *
 */
class RecordSubmitOutcomeRequest extends StringRequest {
	final RecordImpl recordImpl;

	RecordSubmitOutcomeRequest(RecordImpl recordImpl, int method, String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		this.recordImpl = recordImpl;
	}

	
}
