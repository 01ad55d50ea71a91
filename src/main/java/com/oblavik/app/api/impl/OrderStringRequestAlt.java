/*
 * Plain Volley StringRequest that passes the method, URL and both listeners to the superclass and
 * keeps an OrderImpl reference, with no overrides.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

class OrderStringRequestAlt extends StringRequest {
    final OrderImpl orderImpl;

    OrderStringRequestAlt(OrderImpl orderImpl, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.orderImpl = orderImpl;
    }
}
