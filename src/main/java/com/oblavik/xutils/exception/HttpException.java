package com.oblavik.xutils.exception;

/**
 * Reported to RequestCallBack.onFailure when a request cannot be sent or the server answers with
 * an error status. The status is 0 when no response arrived.
 */
public class HttpException extends Exception {
    private final int exceptionCode;

    public HttpException(int exceptionCode, String message) {
        super(message);
        this.exceptionCode = exceptionCode;
    }

    public HttpException(Throwable cause) {
        super(cause);
        this.exceptionCode = 0;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
