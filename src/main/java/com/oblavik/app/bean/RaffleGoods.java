/*
 * Describes one entry of a Raffle's list through identifiers, price, name, picture and timing
 * fields, plus two flags that start false.
 */
package com.oblavik.app.bean;

import java.io.Serializable;

public class RaffleGoods implements Serializable {
	private static final long serialVersionUID = 1L;
	
	int buy_unit;
	
	public int getBuy_unit() {
		return buy_unit;
	}
	public void setBuy_unit(int buy_unit) {
		this.buy_unit = buy_unit;
	}
	
	/**
	 * 期号
	 */
	String period_no;

	public String getPeriod_no() {
		return period_no;
	}

	public void setPeriod_no(String period_no) {
		this.period_no = period_no;
	}

	String end_time;

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	/**
	 * isRefresh and isEnd start false and change only through their setters; the class never sets
	 * them from end_time, millis or left_time.
	 */
	boolean isRefresh = false;

	public boolean isRefresh() {
		return isRefresh;
	}

	public void setRefresh(boolean isRefresh) {
		this.isRefresh = isRefresh;
	}

	/**
	 * millis is the only long field and is independent of end_time and left_time, so callers must
	 * keep the three consistent themselves.
	 */
	long millis;

	public long getMillis() {
		return millis;
	}

	public void setMillis(long millis) {
		this.millis = millis;
	}
	int limit_num;

	public int getLimit_num() {
		return limit_num;
	}

	public void setLimit_num(int limit_num) {
		this.limit_num = limit_num;
	}

	boolean isEnd = false;

	public boolean isEnd() {
		return isEnd;
	}

	public void setEnd(boolean isEnd) {
		this.isEnd = isEnd;
	}

	/**
	 * period_id and period_number are ints defaulting to 0, so a missing identifier reads as 0.
	 */
	int period_id;
		
	public int getPeriod_id() {
		return period_id;
	}
	
	public void setPeriod_id(int period_id) {
		this.period_id = period_id;
	}
	
	
	String goods_picture;
	
	public String getGoods_picture() {
		return goods_picture;
	}
	
	public void setGoods_picture(String goods_picture) {
		this.goods_picture = goods_picture;
	}
	
	String goods_name;
	
	public String getGoods_name() {
		return goods_name;
	}
	
	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}
	
	
	
	int period_number;

	public int getPeriod_number() {
		return period_number;
	}
	
	public void setPeriod_number(int period_number) {
		this.period_number = period_number;
	}
	
	
	
	/**
	 * price is text, so ordering or summing prices requires parsing first.
	 */
	String price;

	public String getPrice() {
		return price;
	}
	
	public void setPrice(String price) {
		this.price = price;
	}
	

	
	String goods_id;
	
	public String getGoods_id() {
		return goods_id;
	}
	
	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}
	
	/**
	 * left_time is an int here but a String in PeriodInfo.
	 */
	int left_time;

	public int getLeft_time() {
		return left_time;
	}

	public void setLeft_time(int left_time) {
		this.left_time = left_time;
	}
	
}
