/*
 * Volley success listener that ignores the response body and reports success to the IHttpResult
 * given at construction, with code 2 and an empty map.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.oblavik.app.api.IHttpResult;

import java.util.HashMap;

class EmptyResponseListener implements Response.Listener<String> {
    final PKImpl pkImpl;
    final IHttpResult result;

    EmptyResponseListener(PKImpl pkImpl, IHttpResult result) {
        this.pkImpl = pkImpl;
        this.result = result;
    }

    @Override
    public void onResponse(String response) {
        handleEmptyResponse(response);
    }

    // the response body is ignored; success is reported with an empty map
    public void handleEmptyResponse(String json) {
        HashMap<String, Object> resultMap = new HashMap<String, Object>();
        // A new map is built on every call, so no two responses share the same map object.
        this.result.result(true, 2, resultMap);
    }
}
