/*
 * Plain response holder carrying an id string and an integer status code.
 */
package com.oblavik.app.response;

public class SimpleResponse {
	public String id;
	public int code;

}
