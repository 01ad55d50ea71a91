package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

/**
 * StringRequest that sends its form parameters in the body and keeps its owning UserImpl.
 */
class FindPasswordRequest extends StringRequest {

    private final UserImpl owner;
    private final Map<String, String> params;

    FindPasswordRequest(UserImpl owner, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, Map<String, String> params) {
        super(method, url, listener, errorListener);
        this.owner = owner;
        this.params = params;
    }

    /** Volley form-encodes this map as the POST body, so the passwords stay out of the URL. */
    @Override
    protected Map<String, String> getParams() {
        return params;
    }
}
