/*
 * Holds one buyer of a period with their ids, name and avatar, plus buy_ip_addr, the amount bought
 * and the buy time; the amount is kept as text, so summing it needs a parse that fails on null or
 * non-digit values.
 */
package com.oblavik.app.bean;

/**
 * One purchase of a period as shown in its buy records.
 */
public class JoinPersonRecord {
	String user_id;
	String user_home_id;
	String user_name;
	String user_avatar;
	String buy_ip_addr;
	String buy_num;
	String buy_time;

	public String getUser_id() {
		return user_id;
	}

	public String getUser_home_id() {
		return user_home_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public String getUser_avatar() {
		return user_avatar;
	}

	public String getBuy_ip_addr() {
		return buy_ip_addr;
	}

	public String getBuy_num() {
		return buy_num;
	}

	public String getBuy_time() {
		return buy_time;
	}
}
