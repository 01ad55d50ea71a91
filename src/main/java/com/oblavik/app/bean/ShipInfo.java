/*
 * The receiver name, phone, area and detailed address of a won order; Serializable with a fixed id
 * so it can travel with the order data.
 */
package com.oblavik.app.bean;

import java.io.Serializable;

/**
 * The delivery address of a won order.
 */
public class ShipInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	String username;
	String tel;
	String area;
	String addr;

	public String getUsername() {
		return username;
	}

	public String getTel() {
		return tel;
	}

	public String getArea() {
		return area;
	}

	public String getAddr() {
		return addr;
	}
}
