/*
 * Holds one commission row with getters only. created_time, money and commission are kept as
 * strings, so any arithmetic or date handling must parse them first.
 */
package com.oblavik.app.bean;

/**
 * One commission earned from an invited user's spending.
 */
public class Commission {
	String user_nickname;
	String user_avatar;
	String created_time;
	String money;
	String commission;

	public String getUser_nickname() {
		return user_nickname;
	}

	public String getUser_avatar() {
		return user_avatar;
	}

	public String getCreated_time() {
		return created_time;
	}

	public String getMoney() {
		return money;
	}

	public String getCommission() {
		return commission;
	}
}
