/*
 * Holds a zero-buy product and its current period: ids, goods name, brief and picture, price,
 * sales count, description, the remaining time, whether the user has joined, and after the reveal
 * the winning code, draw time and winner details. Only is_buy has a setter, so the joined state
 * can be changed locally once the user joins, without reloading the rest.
 */
package com.oblavik.app.bean;

import java.io.Serializable;

/**
 * A zero-buy product with its period and, once revealed, its winner.
 */
public class ZeroBuyInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	String goods_id;
	String period_id;
	String goods_name;
	String goods_brief;
	String goods_picture;
	String price;
	String sales_num;
	String desc;
	long left_time;
	/**
	 * Zero until filled; setIs_buy is the only writer in this class.
	 */
	int is_buy;
	String lucky_code;
	String raff_time;
	String user_id;
	String user_home_id;
	String user_name;
	String user_avatar;
	String user_addr;

	public String getGoods_id() {
		return goods_id;
	}

	public String getPeriod_id() {
		return period_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public String getGoods_brief() {
		return goods_brief;
	}

	public String getGoods_picture() {
		return goods_picture;
	}

	public String getPrice() {
		return price;
	}

	public String getSales_num() {
		return sales_num;
	}

	public String getDesc() {
		return desc;
	}

	public long getLeft_time() {
		return left_time;
	}

	public int getIs_buy() {
		return is_buy;
	}

	public void setIs_buy(int is_buy) {
		this.is_buy = is_buy;
	}

	public String getLucky_code() {
		return lucky_code;
	}

	public String getRaff_time() {
		return raff_time;
	}

	public String getUser_id() {
		return user_id;
	}

	public String getUser_home_id() {
		return user_home_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public String getUser_avatar() {
		return user_avatar;
	}

	public String getUser_addr() {
		return user_addr;
	}
}
