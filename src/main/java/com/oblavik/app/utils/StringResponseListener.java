/*
 * Passes the raw response string unchanged to the callback's onSuccess, and does nothing when the
 * callback is null. onResponse first casts Volley's untyped response to String.
 */
package com.oblavik.app.utils;

import com.android.volley.Response;

 final class StringResponseListener implements Response.Listener {
     final VolleyCallback callback;

    StringResponseListener(VolleyCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Object response) {
        deliverSuccess((String) response);
    }

    public void deliverSuccess(String response) {
        if (this.callback != null) {
            this.callback.onSuccess(response);
        }
    }
}
