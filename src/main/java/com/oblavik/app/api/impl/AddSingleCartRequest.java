/*
 * A plain Volley string request for adding one product to the cart. It adds no parameters and only
 * keeps the creating CartImpl as a field.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

/**
 * -> 添加单个购物车
 */
class AddSingleCartRequest extends StringRequest {

    final CartImpl cartImpl;

    AddSingleCartRequest(CartImpl cartImpl, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.cartImpl = cartImpl;
    }
}
