/*
 * A plain Volley string request for the operator list. It adds no parameters and keeps its
 * DataOperatorImpl only as a field.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

/**
 * 运营商列表Request请求接口
 *
 */
class OperatorsRequest extends StringRequest {

    final DataOperatorImpl dataOperatorImpl;

    OperatorsRequest(DataOperatorImpl dataOperatorImpl, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.dataOperatorImpl = dataOperatorImpl;
    }
}
