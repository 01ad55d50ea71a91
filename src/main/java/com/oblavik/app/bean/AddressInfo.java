package com.oblavik.app.bean;

import java.io.Serializable;

/**
 * The virtual account an order was sent to.
 */
public class AddressInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	String account;
	String name;

	public String getAccount() {
		return account;
	}

	public String getName() {
		return name;
	}
}
