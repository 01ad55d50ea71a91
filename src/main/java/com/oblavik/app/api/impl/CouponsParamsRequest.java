/*
 * A Volley string request that takes a caller-built parameter map at construction and returns it
 * from getParams. Volley form-encodes that map into the body of requests that carry one, such as
 * POST.
 */
package com.oblavik.app.api.impl;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 购物车模块的　参数Request请求接口
 *
 */
class CouponsParamsRequest extends StringRequest {

    final CartImpl couponsImpl;
    final HashMap params;

    CouponsParamsRequest(CartImpl couponsImpl, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, HashMap params) {
        super(method, url, listener, errorListener);
        this.couponsImpl = couponsImpl;
        this.params = params;
    }

    @Override
    protected Map<String,String> getParams() throws AuthFailureError {
        return params;
    };
}
