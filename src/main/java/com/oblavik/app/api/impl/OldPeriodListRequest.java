/*
 * A Volley StringRequest that passes the method, URL and listeners straight to its superclass and
 * stores the ProductImpl given to it.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

/**
 * Product module:request
 *
 */
class OldPeriodListRequest extends StringRequest {
	final ProductImpl productImpl;

	OldPeriodListRequest(ProductImpl productImpl, int method, String url,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		this.productImpl = productImpl;
	}

	
}
