/*
 * StringRequest subclass carrying an InfoImpl reference; it passes its method int, URL and
 * listeners to Volley unchanged.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

class OpenProtectionRequest extends StringRequest {
    final InfoImpl owner;

    OpenProtectionRequest(InfoImpl infoImpl, int post, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(post, url, listener, errorListener);
        this.owner = infoImpl;
    }
}
