package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

/**
 * Volley string request; method, url and listeners pass unchanged to StringRequest, and params
 * go in the body.
 */
class RevisePayPwRequest extends StringRequest {
    final InfoImpl owner;
    final Map<String, String> params;

    RevisePayPwRequest(InfoImpl infoImpl, int post, String url, Response.Listener listener, Response.ErrorListener errorListener, Map<String, String> params) {
        super(post, url, listener, errorListener);
        this.owner = infoImpl;
        this.params = params;
    }

    /** Volley form-encodes this map as the POST body, so the passwords stay out of the URL. */
    @Override
    protected Map<String, String> getParams() {
        return params;
    }
}
