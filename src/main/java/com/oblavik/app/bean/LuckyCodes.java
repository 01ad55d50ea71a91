package com.oblavik.app.bean;

/**
 * The codes one purchase got, comma separated.
 */
public class LuckyCodes {
	String time;
	String codes;

	public String getTime() {
		return time;
	}

	public String getCodes() {
		return codes;
	}
}
