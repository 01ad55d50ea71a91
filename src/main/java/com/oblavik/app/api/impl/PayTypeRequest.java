/*
 * Volley string request that only adds a reference to its AppImpl; method, URL and listeners go to
 * StringRequest.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

class PayTypeRequest extends StringRequest
{

    final AppImpl owner;
	
	PayTypeRequest(AppImpl appImpl, int i, String s, Response.Listener listener, Response.ErrorListener errorListener)
	{
		super(i, s, listener, errorListener);
		owner = appImpl;
	}
	

}
