package com.oblavik.app.utils;

/**
 * Result of a VolleyUtil request: the parsed body (or raw string) on success, the error message
 * (which can be null) on failure.
 */
public interface VolleyCallback<T> {

    void onSuccess(T data);

    void onFailure(String msg);
}
