/*
 * A plain Volley StringRequest that also keeps the UserPageImpl that created it; the method, URL
 * and both listeners pass unchanged to the superclass.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

class UserPageGoodsRequest extends StringRequest{

	final UserPageImpl owner;
	
	UserPageGoodsRequest(UserPageImpl owner, int method, String url,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		this.owner = owner;
	}
	
}
