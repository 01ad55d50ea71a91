/*
 * A plain Volley string request for the cart check done before order submission. It adds no
 * parameters and keeps its CartImpl only as a field.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

/**
 * -> 提交订单时的购物车检查
 */
class CartCheckRequest extends StringRequest {

    final CartImpl cartImpl;

    CartCheckRequest(CartImpl cartImpl, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.cartImpl = cartImpl;
    }
}
