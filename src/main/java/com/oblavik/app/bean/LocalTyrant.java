/*
 * One rich-list entry: user id, home id, name, avatar and money, with money kept as a string, so
 * ranking or adding needs a parse.
 */
package com.oblavik.app.bean;

/**
 * A user on a rich list.
 */
public class LocalTyrant {
	String user_id;
	String home_id;
	String username;
	String avatar;
	String money;

	public String getUser_id() {
		return user_id;
	}

	public String getHome_id() {
		return home_id;
	}

	public String getUsername() {
		return username;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getMoney() {
		return money;
	}
}
