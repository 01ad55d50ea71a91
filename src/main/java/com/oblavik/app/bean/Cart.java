package com.oblavik.app.bean;

/**
 * A cart line. Kept in the local table (the primary key column is id, the server's cart id,
 * and rows are looked up by product_id) and read from the server's cart list.
 */
public class Cart {
	String id;
	String product_id;
	String period_id;
	/** the period the line was added for, when the product has moved on since */
	String old_period_id;
	int period_number;
	String name;
	String picture;
	String price;
	int left_num;
	int limit_num;
	int buy_unit;
	int nums;

	public String getId() {
		return id;
	}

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

	public String getOld_period_id() {
		return old_period_id;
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

	public int getNums() {
		return nums;
	}

	public void setNums(int nums) {
		this.nums = nums;
	}
}
