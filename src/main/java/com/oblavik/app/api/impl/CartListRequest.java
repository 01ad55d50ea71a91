/*
 * A plain Volley string request for the cart list. Its int argument, named post, is handed to
 * Volley as the HTTP method code, and no parameters are added.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

/**
 * -> 购物车列表Request请求
 */
class CartListRequest extends StringRequest {

    final CartImpl cartImpl;

    CartListRequest(CartImpl cartImpl, int post, String url,
                    Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(post, url, listener, errorListener);
        this.cartImpl = cartImpl;
    }
}
