/*
 * A Volley StringRequest that hands method, URL and both listeners straight to StringRequest and
 * also keeps the RecordImpl it was built for.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

class CodeCheckRequest extends StringRequest{

    CodeCheckRequest(RecordImpl recordImpl, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.recordImpl = recordImpl;
    }

    final RecordImpl recordImpl;
}
