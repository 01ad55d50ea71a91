/*
 * Volley string request for the purchase-record list; it passes everything to StringRequest and
 * only keeps the given UserPageImpl.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

class UserPageGoodsBuyListRequest extends StringRequest {

	final UserPageImpl userImpl;
	
	UserPageGoodsBuyListRequest(UserPageImpl userImpl,int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		this.userImpl = userImpl;
	}

}
