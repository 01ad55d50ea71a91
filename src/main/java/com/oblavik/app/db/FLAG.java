/*
 * Codes for Handler messages: what is DELETE or QUERY, and the delete result goes in obj.
 */
package com.oblavik.app.db;

public class FLAG {
    public static final int DELETE = 0;
    public static final int DELETE_SUCCESS = 1;
    public static final int DELETE_FAIL = 2;
    public static final int QUERY = 10;
    public static final int QUERY_SUCCESS = 11;
    public static final int QUERY_FAIL = 12;
}
