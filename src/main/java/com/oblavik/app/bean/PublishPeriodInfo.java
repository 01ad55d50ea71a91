/*
 * Stores one published period as mutable fields: period and navigation identifiers, goods details,
 * a nested UserInfo, buyer fields, times and counters. Values go in and come out unchanged with no
 * validation, and reference fields stay null until set. The fields are package-private, so
 * same-package code can assign them directly; apart from deserialization, that is the only way to
 * fill the getter-only values.
 */
package com.oblavik.app.bean;

import java.io.Serializable;

public class PublishPeriodInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * period_no, raff_time2 and share_num expose getters only, so callers outside the package
	 * cannot set them through this class.
	 */
	String period_no;
	
	public String getPeriod_no() {
		return period_no;
	}
	
	String raff_time2;

	public String getRaff_time2() {
		return raff_time2;
	}
	
	String share_num;
	
	public String getShare_num() {
		return share_num;
	}
	
	/**
	 * Holds a reference, not a copy, so changes made through the returned UserInfo are visible
	 * through this object.
	 */
	UserInfo userInfo;
	
	public UserInfo getUserInfo() {
		return userInfo;
	}
	
	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}
	
	int buy_unit;
	public int getBuy_unit() {
		return buy_unit;
	}
	public void setBuy_unit(int buy_unit) {
		this.buy_unit = buy_unit;
	}
	
	String goods_catid;
	
	public String getGoods_catid() {
		return goods_catid;
	}
	
	public void setGoods_catid(String goods_catid) {
		this.goods_catid = goods_catid;
	}
	
	int limit_num;
	public int getLimit_num() {
		return limit_num;
	}
	public void setLimit_num(int limit_num) {
		this.limit_num = limit_num;
	}
	
	/**
	 * current_number and current_id are text and independent of the int period_number and
	 * period_id; nothing here keeps them in step.
	 */
	String current_number;
	
	public String getCurrent_number() {
		return current_number;
	}
	
	public void setCurrent_number(String current_number) {
		this.current_number = current_number;
	}
	
	String goods_catNav;
	
	public String getGoods_catNav() {
		return goods_catNav;
	}
	
	public void setGoods_catNav(String goods_catNav) {
		this.goods_catNav = goods_catNav;
	}
	
	/**
	 * prePeriodId and nextPeriodId are stored as given, and null or empty values are not checked,
	 * so callers decide what an absent value means.
	 */
	String prePeriodId;
	
	public String getPrePeriodId() {
		return prePeriodId;
	}
	public void setPrePeriodId(String prePeriodId) {
		this.prePeriodId = prePeriodId;
	}
	String nextPeriodId;
	
	public String getNextPeriodId() {
		return nextPeriodId;
	}
	public void setNextPeriodId(String nextPeriodId) {
		this.nextPeriodId = nextPeriodId;
	}
	
	/**
	 * status is a String here but an int in PeriodInfo and OrderInfo, so comparing status across
	 * these classes needs conversion.
	 */
	String status;
	
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	
	String lucky_code;
	
	public String getLucky_code() {
		return lucky_code;
	}
	
	public  void setLucky_code(String lucky_code) {
		this.lucky_code = lucky_code;
	}
	
	String user_name;
	
	public String getUser_name() {
		return user_name;
	}
	
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	
	
	
	String user_home_id;
	
	public String getUser_home_id() {
		return user_home_id;
	}
	
	public void setUser_home_id(String user_home_id) {
		this.user_home_id = user_home_id;
	}
	
	
	String uid;
	
	public String getUid() {
		return uid;
	}
	
	public void setUid(String uid) {
		this.uid = uid;
	}
	
	
	String user_avatar;
	
	public String getUser_avatar() {
		return user_avatar;
	}
	public void setUser_avatar(String user_avatar) {
		this.user_avatar = user_avatar;
	}
	
	String user_addr;
	
	public String getUser_addr() {
		return user_addr;
	}
	
	public void setUser_addr(String user_addr) {
		this.user_addr = user_addr;
	}
	
	String user_buy_num;
	
	public String getUser_buy_num() {
		return user_buy_num;
	}
	
	public void setUser_buy_num(String user_buy_num) {
		this.user_buy_num = user_buy_num;
	}
	
	
	String user_buy_time;
	
	public String getUser_buy_time() {
		return user_buy_time;
	}
	
	
	public void setUser_buy_time(String user_buy_time) {
		this.user_buy_time = user_buy_time;
	}
	
	String raff_time;
	public String getRaff_time() {
		return raff_time;
	}
	
	public void setRaff_time(String raff_time) {
		this.raff_time = raff_time;
	}
	
	/**
	 * left_time is an int here that defaults to 0 when never set, while PeriodInfo keeps it as a
	 * String.
	 */
	int left_time;
	public int getLeft_time() {
		return left_time;
	}
	
	public void setLeft_time(int left_time) {
		this.left_time = left_time;
	}
	
	
	String goods_id;
	
	public String getGoods_id() {
		return goods_id;
	}
	
	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}
	
	String goods_name;
	
	public String getGoods_name() {
		return goods_name;
	}
	
	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}
	
	
	String goods_brief;
	public String getGoods_brief() {
		return goods_brief;
	}
	
	public void setGoods_brief(String goods_brief) {
		this.goods_brief = goods_brief;
	}
	
	String goods_picture;
	
	public String getGoods_picture() {
		return goods_picture;
	}
	
	public void setGoods_picture(String goods_picture) {
		this.goods_picture = goods_picture;
	}
	
	/**
	 * price stays a String, so amounts keep whatever formatting they arrived with.
	 */
	String price;

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
	
	
	
	/**
	 * start_time and end_time are stored as text, with no ordering check between them.
	 */
	String start_time;

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}
	
	
	String end_time;

	public String getEnd_time() {
		return end_time;
	}
	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}
	
	int period_number;

	public int getPeriod_number() {
		return period_number;
	}
	public void setPeriod_number(int period_number) {
		this.period_number = period_number;
	}
	
	
	/**
	 * period_id is an int here but a String in PeriodInfo, so copying between them needs
	 * Integer.parseInt, which throws NumberFormatException on non-numeric text.
	 */
	int period_id;

	public int getPeriod_id() {
		return period_id;
	}
	public void setPeriod_id(int period_id) {
		this.period_id = period_id;
	}
	
	
	String goods_info;

	public String getGoods_info() {
		return goods_info;
	}

	public void setGoods_info(String goods_info) {
		this.goods_info = goods_info;
	}
	
	
	String current_id;

	public String getCurrent_id() {
		return current_id;
	}
	public void setCurrent_id(String current_id) {
		this.current_id = current_id;
	}
	
	
}
