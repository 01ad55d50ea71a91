/*
 * A Volley StringRequest that passes method, URL and both listeners to StringRequest unchanged and
 * keeps the ActiveImpl it was built for.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

class GrowUpTaskListRequest extends StringRequest{

    GrowUpTaskListRequest(ActiveImpl activeImpl, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activeImpl = activeImpl;
    }

    final ActiveImpl activeImpl;

}
