/*
 * Forwards a Volley request error to the callback's onFailure, passing only the error's message
 * text.
 */
package com.oblavik.app.utils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

 final class FailureListener implements Response.ErrorListener {
     final VolleyCallback callback;

    FailureListener(VolleyCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.callback.onFailure(error.getMessage());
    }
}
