/*
 * Exposes two boolean flags and an int hasBuy through getters only, so same-package code or
 * deserialization must set them.
 */
package com.oblavik.app.bean;

import java.io.Serializable;

public class UserInfo implements Serializable {
	boolean followed;
	
	public boolean isFollowed() {
		return followed;
	}
	int hasBuy;
	
	public int getHasBuy() {
		return hasBuy;
	}
	boolean logined;

	public boolean isLogined() {
		return logined;
	}
}
