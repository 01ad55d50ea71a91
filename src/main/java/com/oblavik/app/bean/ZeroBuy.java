/*
 * Holds one item's data as a plain serializable bean: goods fields, a remaining-time count,
 * several time strings, a lucky code, a user's name, avatar, home id and address, and a status
 * flag. Each field has a matching getter and setter that reads or writes it directly, with no
 * checks or conversion, so values such as price and sales_num stay exactly as set. Because it
 * implements Serializable, an instance can be written through Java serialization, for example as
 * an Intent extra.
 */
package com.oblavik.app.bean;

import java.io.Serializable;

/**预约0元购单个商品实体
 * @title com.oblavik.app.bean.ZeroBuy.java
 */
public class ZeroBuy implements Serializable{
	/**
	 * Fields are package-private and stay null until a setter runs. Numeric-looking values such as
	 * price and sales_num are kept as strings and never parsed here.
	 */
	String goods_id;
	String period_id;
	String goods_name;
	String goods_brief;
	String price;
	String sales_num;
	String goods_picture;
	/**
	 * This is the only long field. It defaults to 0, and this class does not fix its unit.
	 */
	long left_time;
	String raff_time;
	String start_time;
	String lucky_code;
	
	String user_name;
	String user_avatar;
	String user_home_id;
	String user_addr;
	
	/**
	 * Defaults to 0 when never set. This class gives no meaning to any status value.
	 */
	int goods_status;
	
	public String getStart_time() {
		return start_time;
	}
	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}
	public int getGoods_status() {
		return goods_status;
	}
	public void setGoods_status(int goods_status) {
		this.goods_status = goods_status;
	}
	
	public long getLeft_time() {
        return left_time;
    }
    public void setLeft_time(long left_time) {
        this.left_time = left_time;
    }
    public String getGoods_id() {
		return goods_id;
	}
	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}
	public String getPeriod_id() {
		return period_id;
	}
	public void setPeriod_id(String period_id) {
		this.period_id = period_id;
	}
	public String getGoods_name() {
		return goods_name;
	}
	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}
	public String getGoods_brief() {
		return goods_brief;
	}
	public void setGoods_brief(String goods_brief) {
		this.goods_brief = goods_brief;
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
	public void setSales_num(String sales_num) {
		this.sales_num = sales_num;
	}
	public String getGoods_picture() {
		return goods_picture;
	}
	public void setGoods_picture(String goods_picture) {
		this.goods_picture = goods_picture;
	}
	public String getLucky_code() {
		return lucky_code;
	}
	public void setLucky_code(String lucky_code) {
		this.lucky_code = lucky_code;
	}
	public String getUser_name() {
		return user_name;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	public String getUser_home_id() {
		return user_home_id;
	}
	public void setUser_home_id(String user_home_id) {
		this.user_home_id = user_home_id;
	}
	public String getUser_avatar() {
		return user_avatar;
	}
	public void setUser_avatar(String user_avatar) {
		this.user_avatar = user_avatar;
	}
	public String getUser_addr() {
		return user_addr;
	}
	public void setUser_addr(String user_addr) {
		this.user_addr = user_addr;
	}
	public String getRaff_time() {
		return raff_time;
	}
	public void setRaff_time(String raff_time) {
		this.raff_time = raff_time;
	}

	
}
