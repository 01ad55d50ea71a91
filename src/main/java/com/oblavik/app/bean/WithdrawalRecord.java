/*
 * One withdrawal request: amount, apply time and a ready-made status label, all as text.
 */
package com.oblavik.app.bean;

/**
 * A withdrawal request.
 */
public class WithdrawalRecord {
	String money;
	String apply_time;
	String statusText;

	public String getMoney() {
		return money;
	}

	public String getApply_time() {
		return apply_time;
	}

	public String getStatusText() {
		return statusText;
	}
}
