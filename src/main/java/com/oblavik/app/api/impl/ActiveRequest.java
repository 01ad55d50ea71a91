/*
 * A Volley StringRequest that only adds a reference to its ActiveImpl; the method, URL and both
 * listeners go straight to the superclass.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

class ActiveRequest extends StringRequest {

    final ActiveImpl owner;

    ActiveRequest(ActiveImpl activeImpl, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.owner = activeImpl;
    }
}
