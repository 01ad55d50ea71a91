/*
 * Volley string request for ActiveImpl; the int named post is passed to StringRequest as the HTTP
 * method, and the URL and listeners are passed unchanged.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

class ActiveStringRequest extends StringRequest {
    final ActiveImpl owner;

    ActiveStringRequest(ActiveImpl activeImpl, int post, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(post, url, listener, errorListener);
        this.owner = activeImpl;
    }
}
