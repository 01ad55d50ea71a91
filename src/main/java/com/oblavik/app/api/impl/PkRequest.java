/*
 * A Volley StringRequest that only adds a reference to its PKImpl; the method, URL and both
 * listeners go straight to the superclass.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

/** PK请求 */
class PkRequest extends StringRequest {

    final PKImpl owner;

    PkRequest(PKImpl pkImpl, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.owner = pkImpl;
    }

}
