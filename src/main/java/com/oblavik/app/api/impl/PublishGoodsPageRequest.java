/*
 * Volley StringRequest for paged share lists that only adds a PeriodImpl reference; its body
 * reaches the listener as a String.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

class PublishGoodsPageRequest extends StringRequest {
	final PeriodImpl owner;
	PublishGoodsPageRequest(PeriodImpl owner, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		this.owner = owner;
	}
}
