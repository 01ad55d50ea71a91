/*
 * StringRequest whose body is the supplied map, form-encoded by Volley for POST or PUT.
 */
package com.oblavik.app.api.impl;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class FormParamsRequest extends StringRequest {

    private final UserImpl owner;
    /**
     * The caller's map itself is kept, so its later changes reach the body; entries must be
     * Strings.
     */
    private final HashMap params;

    FormParamsRequest(UserImpl owner, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, HashMap params) {
        super(method, url, listener, errorListener);
        this.owner = owner;
        this.params = params;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return  params;
    }
}
