package com.oblavik.app.bean;

import java.io.Serializable;

/**
 * The carrier and waybill number of a shipped order.
 */
public class DeliveryInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	String company;
	String no;

	public String getCompany() {
		return company;
	}

	public String getNo() {
		return no;
	}
}
