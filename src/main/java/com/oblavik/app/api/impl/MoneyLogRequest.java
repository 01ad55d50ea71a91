/*
 * A Volley StringRequest that hands the method, URL and listeners unchanged to its superclass and
 * keeps the RechargeImpl passed to it.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

/**
 * Recharge module:Recharge request
 *
 */
class MoneyLogRequest extends StringRequest {
	final RechargeImpl rechargeImpl;

	MoneyLogRequest(RechargeImpl rechargeImpl, int method, String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		this.rechargeImpl = rechargeImpl;
	}

	
}
