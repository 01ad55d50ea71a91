/*
 * Plain StringRequest that sends the given method and URL with no body and keeps an ActiveImpl,
 * not a UserImpl, as owner.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

class ReceiveRewardRequest extends StringRequest {

    private final ActiveImpl owner;

    ReceiveRewardRequest(ActiveImpl owner, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.owner = owner;
    }
}
