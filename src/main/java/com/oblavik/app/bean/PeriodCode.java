package com.oblavik.app.bean;

/**
 * The codes one purchase in a period got, comma separated.
 */
public class PeriodCode {
	String buy_time;
	String time;
	String codes;
	String lucky_code;

	public String getBuy_time() {
		return buy_time;
	}

	public String getTime() {
		return time;
	}

	public String getCodes() {
		return codes;
	}

	public String getLucky_code() {
		return lucky_code;
	}
}
