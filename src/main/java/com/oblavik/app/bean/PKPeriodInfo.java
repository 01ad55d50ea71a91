/*
 * Holds one PK period: its ids, goods name and picture, price, time type, the size it resolved to,
 * the winning code and how many matches it had. All values but match_num are strings, so numeric
 * use needs a parse; match_num is 0 until filled.
 */
package com.oblavik.app.bean;

/**
 * A PK period: goods, result size, winning code and matches.
 */
public class PKPeriodInfo {
	String period_id;
	String period_no;
	String goods_name;
	String goods_picture;
	String price;
	String time_type;
	String size;
	String lucky_code;
	int match_num;

	public String getPeriod_id() {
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

	public String getTime_type() {
		return time_type;
	}

	public String getSize() {
		return size;
	}

	public String getLucky_code() {
		return lucky_code;
	}

	public int getMatch_num() {
		return match_num;
	}
}
