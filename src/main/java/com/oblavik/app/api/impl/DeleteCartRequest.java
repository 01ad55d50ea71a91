/*
 * A plain Volley string request for deleting cart items. Its int argument, named post, becomes the
 * HTTP method, and it sends no parameters.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

/**
 * -> 删除购物车商品接口
 */
class DeleteCartRequest extends StringRequest {

    final CartImpl cartImpl;

    DeleteCartRequest(CartImpl cartImpl, int post, String url,
                      Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(post, url, listener, errorListener);
        this.cartImpl = cartImpl;
    }
}
