/*
 * Groups period, product and purchase fields as plain get/set pairs, with identifiers kept as
 * strings and counts kept as ints.
 */
package com.oblavik.app.bean;

import java.io.Serializable;

public class PayResult implements Serializable {
	private static final long serialVersionUID = 1L;

	String period_no;

	public String getPeriod_no() {
		return period_no;
	}

	public void setPeriod_no(String period_no) {
		this.period_no = period_no;
	}

	String product_id;

	public String getProduct_id() {
		return product_id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}
	String period_id;
	public String getPeriod_id() {
		return period_id;
	}
	public void setPeriod_id(String period_id) {
		this.period_id = period_id;
	}

	/**
	 * Unlike period_no and period_id, the period number is an int, so it defaults to 0 when never
	 * set, and 0 cannot be told apart from a missing value.
	 */
	int period_number;
	public int getPeriod_number() {
		return period_number;
	}
	public void setPeriod_number(int period_number) {
		this.period_number = period_number;
	}
	int post_nums;

	public int getPost_nums() {
		return post_nums;
	}

	public void setPost_nums(int post_nums) {
		this.post_nums = post_nums;
	}
	/**
	 * nums and post_nums are independent: no method here relates or checks them, so negative or
	 * mismatched counts are stored as given.
	 */
	int nums;

	public int getNums() {
		return nums;
	}
	public void setNums(int nums) {
		this.nums = nums;
	}

	String item_buy_time;

	public String getItem_buy_time() {
		return item_buy_time;
	}

	public void setItem_buy_time(String item_buy_time) {
		this.item_buy_time = item_buy_time;
	}

	String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	String picture;

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}


}
