package com.oblavik.app.bean;

/**
 * A zero-buy code of the user.
 */
public class ZeroBuyMyCode {
	String code;

	public String getCode() {
		return code;
	}
}
