package com.oblavik.xutils.exception;

/**
 * Thrown by DbUtils when a statement fails or a bean class cannot be mapped to a table.
 */
public class DbException extends Exception {

    public DbException(String message) {
        super(message);
    }

    public DbException(Throwable cause) {
        super(cause);
    }

    public DbException(String message, Throwable cause) {
        super(message, cause);
    }
}
