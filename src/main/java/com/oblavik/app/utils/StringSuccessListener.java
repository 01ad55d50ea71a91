/*
 * Delivers a Volley response, cast to String, straight to the callback's onSuccess without
 * parsing. When the callback is null, the response is dropped.
 */
package com.oblavik.app.utils;

import com.android.volley.Response;

 final class StringSuccessListener implements Response.Listener {
     final VolleyCallback callback;

    StringSuccessListener(VolleyCallback callback) {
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
