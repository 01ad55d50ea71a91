/*
 * Wraps a Volley StringRequest, passing the method, URL and both listeners straight to the
 * superclass, and records which impl built it. Only one of rechargeImpl and recordImpl is set: the
 * constructor picked by the first argument's type decides which one, and the other field stays
 * null.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

/**
 * Recharge module:Check Result request
 *
 */
class CheckResultRequest extends StringRequest {
	final RechargeImpl rechargeImpl;
	final RecordImpl recordImpl;

	CheckResultRequest(RechargeImpl rechargeImpl, int method, String url,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		this.rechargeImpl = rechargeImpl;
		this.recordImpl = null;
	}

	/**
	 * The same request issued from RecordImpl (the card-operators lookup).
	 */
	CheckResultRequest(RecordImpl recordImpl, int method, String url,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		this.rechargeImpl = null;
		this.recordImpl = recordImpl;
	}

}
