/*
 * A Volley StringRequest that only adds a reference to its PayImpl; the method, URL and both
 * listeners go straight to the superclass.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

/** 支付相关请求 */
class PayRequest extends StringRequest {

    final PayImpl owner;

    PayRequest(PayImpl payImpl, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.owner = payImpl;
    }

}
