/*
 * Volley string request that also carries a caller-supplied parameter map, keeping a reference to
 * its AppImpl.
 */
package com.oblavik.app.api.impl;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class AppParamsRequest extends StringRequest
{

    final AppImpl owner;
	final HashMap params;
	
	AppParamsRequest(AppImpl appImpl, int i, String s, Response.Listener listener, Response.ErrorListener errorListener, HashMap map)
	{
		super(i, s, listener, errorListener);
		owner = appImpl;
		params = map;
	}
							  

	                /**
	                 * Volley form-encodes this map into the body for POST or PUT; entries must be
	                 * String to String, and a null or empty map sends no body.
	                 */
	                @Override
	                protected Map<String, String> getParams()
	                throws AuthFailureError
	                {
	                    return params;
	                }

	   
}
