/*
 * A Volley string request for exchanges that stores a caller-built parameter map and returns it
 * from getParams. Volley then form-encodes the map into the body of requests that carry one.
 */
package com.oblavik.app.api.impl;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 兑换 参数Request请求接口
 *
 */
class ExchangeParamsRequest extends StringRequest {

    final CouponsImpl couponsImpl;
    final HashMap params;

    ExchangeParamsRequest(CouponsImpl couponsImpl, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, HashMap params) {
        super(method, url, listener, errorListener);
        this.couponsImpl = couponsImpl;
        this.params = params;
    }

    @Override
    protected Map<String,String> getParams() throws AuthFailureError {
        return params;
    };
}
