/*
 * Turns a Volley string response into an object of the given class with Gson and passes it to the
 * callback's onSuccess. JSON parse errors go to onFailure instead.
 */
package com.oblavik.app.utils;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

 final class GsonResponseListener implements Response.Listener {
     final VolleyCallback callback;
     final Class type;

    GsonResponseListener(Class type, VolleyCallback callback) {
        this.type = type;
        this.callback = callback;
    }

    @Override
    public void onResponse(Object response) {
        parseAndDeliver((String) response);
    }

    public void parseAndDeliver(String response) {
        // Malformed JSON is reported to onFailure, like a failed request.
        Object model;
        try {
            // A null or empty response makes Gson return null, and that null is still delivered as
            // a success.
            model = new Gson().fromJson(response, this.type);
        } catch (JsonParseException e) {
            this.callback.onFailure(e.getMessage());
            return;
        }
        if (this.callback != null) {
            this.callback.onSuccess(model);
        }
    }
}
