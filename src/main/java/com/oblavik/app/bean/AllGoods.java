package com.oblavik.app.bean;

import java.io.Serializable;

/**
 * A product in a goods list with its current period; also built locally to put a product in the cart.
 */
public class AllGoods implements Serializable {
	private static final long serialVersionUID = 1L;

	String product_id;
	String period_id;
	int period_number;
	String name;
	String picture;
	String price;
	String sales_num;
	int left_num;
	int limit_num;
	int buy_unit;
	/** -1 for a real product, 1 for the empty cell that evens out the home grid */
	public int isOdd = -1;

	public String getProduct_id() {
		return product_id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public String getPeriod_id() {
		return period_id;
	}

	public void setPeriod_id(String period_id) {
		this.period_id = period_id;
	}

	public int getPeriod_number() {
		return period_number;
	}

	public void setPeriod_number(int period_number) {
		this.period_number = period_number;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getSales_num() {
		return sales_num;
	}

	public int getLeft_num() {
		return left_num;
	}

	public void setLeft_num(int left_num) {
		this.left_num = left_num;
	}

	public int getLimit_num() {
		return limit_num;
	}

	public void setLimit_num(int limit_num) {
		this.limit_num = limit_num;
	}

	public int getBuy_unit() {
		return buy_unit;
	}

	public void setBuy_unit(int buy_unit) {
		this.buy_unit = buy_unit;
	}
}
