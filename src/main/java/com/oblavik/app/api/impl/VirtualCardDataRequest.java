/*
 * A Volley string request whose constructor hands the method, URL and both listeners straight to
 * StringRequest and also keeps the RecordImpl it belongs to.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

class VirtualCardDataRequest extends StringRequest {
    final RecordImpl impl;

    VirtualCardDataRequest(RecordImpl paramRecordImpl, int paramInt, String paramString, Response.Listener paramListener, Response.ErrorListener paramErrorListener) {
        super(paramInt, paramString, paramListener, paramErrorListener);
        this.impl = paramRecordImpl;
    }
}
