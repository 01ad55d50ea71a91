/*
 * A plain Volley string request used by CouponsImpl. It adds no parameters and only keeps its
 * creator as a field.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

/**
 * 红包模块 Request请求接口
 *
 */
class CouponsRequest extends StringRequest {

    final CouponsImpl couponsImpl;
    CouponsRequest(CouponsImpl couponsImpl, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.couponsImpl = couponsImpl;
    }
}
