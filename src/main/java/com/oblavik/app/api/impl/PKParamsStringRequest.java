/*
 * Volley StringRequest that carries a caller-supplied HashMap of form parameters. Volley asks for
 * the parameters through getParams when it builds the request body, and this override passes the
 * map through StringUtil.appendPublicParams first.
 */
package com.oblavik.app.api.impl;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.oblavik.app.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

class PKParamsStringRequest extends StringRequest {
    final HashMap params;
    final PKImpl pkImpl;

    PKParamsStringRequest(PKImpl pkImpl, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, HashMap params) {
        super(method, url, listener, errorListener);
        this.pkImpl = pkImpl;
        this.params = params;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Runs each time Volley requests the body, so the map is read when the request is sent,
        // not when it is constructed.
        return StringUtil.appendPublicParams(params);
    }
}
