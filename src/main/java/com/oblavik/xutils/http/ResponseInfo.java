package com.oblavik.xutils.http;

/**
 * A successful reply: the decoded body in result and the HTTP status.
 */
public class ResponseInfo<T> {
    public final T result;
    public final int statusCode;

    public ResponseInfo(T result, int statusCode) {
        this.result = result;
        this.statusCode = statusCode;
    }
}
