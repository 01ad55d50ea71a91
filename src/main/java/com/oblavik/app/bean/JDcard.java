/*
 * Holds a delivered card's number and password with the delivery time, the goods and period it
 * paid out for, a phone number and a picture. Only card, password and creation time have setters,
 * so just those three can be set or replaced locally.
 */
package com.oblavik.app.bean;

/**
 * A JD card delivered for a won order.
 */
public class JDcard {
	String card;
	String pwd;
	String create_time;
	String goodsName;
	String periodNumber;
	String phone;
	String picture;

	public String getCard() {
		return card;
	}

	public void setCard(String card) {
		this.card = card;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public String getPeriodNumber() {
		return periodNumber;
	}

	public String getPhone() {
		return phone;
	}

	public String getPicture() {
		return picture;
	}
}
