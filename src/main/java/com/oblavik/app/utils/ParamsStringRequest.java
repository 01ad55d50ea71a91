/*
 * Volley string request whose getParams returns the map passed to its constructor. Volley then
 * sends those pairs as a form-encoded body for POST requests.
 */
package com.oblavik.app.utils;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

 final class ParamsStringRequest extends StringRequest {
     final Map params;

    ParamsStringRequest(int method, String url, Response.Listener listener, Response.ErrorListener errorListener, Map map) {
        super(method, url, listener, errorListener);
        this.params = map;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return this.params;
    }
}
