/*
 * A plain Volley string request for changing a cart item's quantity. Its int argument, named post,
 * becomes the HTTP method, and it adds no parameters.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

/**
 * -> 修改购物车数量Request请求
 */
class ModifyCountRequest extends StringRequest {

    final CartImpl cartImpl;

    ModifyCountRequest(CartImpl cartImpl, int post, String url,
                       Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(post, url, listener, errorListener);
        this.cartImpl = cartImpl;
    }
}
