package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

/**
 * Plain StringRequest with no form parameters; it only keeps its owning UserImpl.
 */
class FindPasswordRequest extends StringRequest {

    private final UserImpl owner;

    FindPasswordRequest(UserImpl owner, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.owner = owner;
    }
}
