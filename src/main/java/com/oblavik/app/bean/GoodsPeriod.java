package com.oblavik.app.bean;

/**
 * A period of a product, as listed for choosing among its periods.
 */
public class GoodsPeriod {
	String id;
	String product_id;
	int period_number;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getProduct_id() {
		return product_id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public int getPeriod_number() {
		return period_number;
	}

	public void setPeriod_number(int period_number) {
		this.period_number = period_number;
	}
}
