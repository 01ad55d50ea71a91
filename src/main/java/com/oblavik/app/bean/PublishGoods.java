/*
 * Holds a period being or already revealed: ids, goods, price, buy limit and unit, the remaining
 * time, and after the reveal the winning code, draw time, winner name and their buy count.
 * left_time holds the remaining time as received; unlike PKListItem, no field records when it
 * arrived. period_id is an int here, while the other beans in this package keep period ids as
 * strings.
 */
package com.oblavik.app.bean;

import java.io.Serializable;

/**
 * A period that is being or has been revealed, with its winner.
 */
public class PublishGoods implements Serializable {
	private static final long serialVersionUID = 1L;

	int period_id;
	String period_no;
	String goods_name;
	String goods_picture;
	String price;
	int limit_num;
	int buy_unit;
	long left_time;
	String lucky_code;
	String raff_time;
	String user_name;
	String user_buy_num;

	public int getPeriod_id() {
		return period_id;
	}

	public String getPeriod_no() {
		return period_no;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public String getGoods_picture() {
		return goods_picture;
	}

	public String getPrice() {
		return price;
	}

	public int getLimit_num() {
		return limit_num;
	}

	public int getBuy_unit() {
		return buy_unit;
	}

	public long getLeft_time() {
		return left_time;
	}

	public String getLucky_code() {
		return lucky_code;
	}

	public String getRaff_time() {
		return raff_time;
	}

	public String getUser_name() {
		return user_name;
	}

	public String getUser_buy_num() {
		return user_buy_num;
	}
}
