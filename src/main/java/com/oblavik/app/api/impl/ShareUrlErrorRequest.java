/*
 * Volley StringRequest whose constructor passes method, URL and both listeners straight through to
 * StringRequest, adding only a stored ShareImpl reference.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

class ShareUrlErrorRequest extends StringRequest {
	final ShareImpl shareImpl;
	
	
	ShareUrlErrorRequest(ShareImpl shareImpl, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		this.shareImpl = shareImpl;
	}

}
