/*
 * One account money log line: when it was paid, the amount, payment method, target account and
 * status, all strings with no setters.
 */
package com.oblavik.app.bean;

/**
 * One money log line of the account.
 */
public class MyAccountDetails {
	String pay_time;
	String money;
	String payment;
	String to_account;
	String status;

	public String getPay_time() {
		return pay_time;
	}

	public String getMoney() {
		return money;
	}

	public String getPayment() {
		return payment;
	}

	public String getTo_account() {
		return to_account;
	}

	public String getStatus() {
		return status;
	}
}
