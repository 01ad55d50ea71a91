package com.oblavik.app.bean;

import java.util.ArrayList;

/**
 * One purchase in a period: when, how many codes, and the codes themselves.
 */
public class BuyCodes {
	String buy_time;
	String buy_num;
	ArrayList<String> codes;

	public String getBuy_time() {
		return buy_time;
	}

	public String getBuy_num() {
		return buy_num;
	}

	public ArrayList<String> getCodes() {
		return codes;
	}
}
