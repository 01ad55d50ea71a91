/*
 * Holds one coupon of the user: ids, name, integer type and status, amount, need and give as text,
 * a deduction integer, range, source, description, and end and receive times. It is Serializable
 * with a fixed id, so serialized copies keep each packet's isChoice flag.
 */
package com.oblavik.app.bean;

import java.io.Serializable;

/**
 * A red packet (coupon) of the user.
 */
public class RedPacket implements Serializable {
	private static final long serialVersionUID = 1L;

	String user_code_id;
	String coupon_code;
	String name;
	int type;
	int status;
	String amount;
	String need;
	String give;
	int deduction;
	String range;
	String source;
	String desc;
	String end_time;
	String receive_time;
	/** set on this device while choosing packets for an order */
	boolean isChoice;

	public String getUser_code_id() {
		return user_code_id;
	}

	public String getCoupon_code() {
		return coupon_code;
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}

	public int getStatus() {
		return status;
	}

	public String getAmount() {
		return amount;
	}

	public String getNeed() {
		return need;
	}

	public String getGive() {
		return give;
	}

	public int getDeduction() {
		return deduction;
	}

	public String getRange() {
		return range;
	}

	public String getSource() {
		return source;
	}

	public String getDesc() {
		return desc;
	}

	public String getEnd_time() {
		return end_time;
	}

	public String getReceive_time() {
		return receive_time;
	}

	public boolean isChoice() {
		return isChoice;
	}

	public void setIsChoice(boolean isChoice) {
		this.isChoice = isChoice;
	}
}
