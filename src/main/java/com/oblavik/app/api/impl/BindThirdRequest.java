/*
 * Plain Volley string request for the bind call; it only adds a stored UserImpl reference, and its
 * listeners receive the raw response text.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

class BindThirdRequest extends StringRequest {

	final UserImpl userImpl;
	
	BindThirdRequest(UserImpl userImpl,int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		this.userImpl = userImpl;
	}

}
