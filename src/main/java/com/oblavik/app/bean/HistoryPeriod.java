/*
 * Holds one revealed past period: its identifiers, draw time and winning code, plus the winner's
 * id, home id, name, avatar, address and how many they bought. Every field has only a getter, so
 * outside this package it is read-only, and each stays null until filled.
 */
package com.oblavik.app.bean;

/**
 * A revealed past period of a product with its winner.
 */
public class HistoryPeriod {
	String period_id;
	String period_no;
	String raff_time;
	String lucky_code;
	String uid;
	String user_home_id;
	String user_name;
	String user_avatar;
	String user_addr;
	String user_buy_num;

	public String getPeriod_id() {
		return period_id;
	}

	public String getPeriod_no() {
		return period_no;
	}

	public String getRaff_time() {
		return raff_time;
	}

	public String getLucky_code() {
		return lucky_code;
	}

	public String getUid() {
		return uid;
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

	public String getUser_addr() {
		return user_addr;
	}

	public String getUser_buy_num() {
		return user_buy_num;
	}
}
