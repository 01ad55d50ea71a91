/*
 * Volley StringRequest for the add-address call that also keeps a reference to the InfoImpl that
 * created it.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

class AddAddressRequest extends StringRequest {
    final InfoImpl api;

    AddAddressRequest(InfoImpl api, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.api = api;
    }
}
