/*
 * A Volley StringRequest that carries a parameter map given at construction. When Volley asks for
 * the request's parameters, the map is passed through StringUtil.appendPublicParams, and that
 * method's result is what gets encoded.
 */
package com.oblavik.app.api.impl;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.oblavik.app.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

/** PK请求 */
class PkParamsRequest extends StringRequest {

    final HashMap params;
    final PKImpl owner;

    PkParamsRequest(PKImpl pkImpl, int method, String url, Response.Listener listener, Response.ErrorListener errorListener, HashMap hashMap) {
        super(method, url, listener, errorListener);
        this.owner = pkImpl;
        params = hashMap;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return StringUtil.appendPublicParams(params);
    }
}
