/*
 * Holds one won order as data: product and period identity, the winning code and draw times, price
 * and face value, purchase limits, tips, and the order's state as a code, a name and a type. Only
 * status and status_name have setters, so code holding an instance can change the shown state in
 * place without touching anything else. Every other field keeps whatever was written when the
 * object was filled, and stays null or zero if nothing was.
 */
package com.oblavik.app.bean;

import java.io.Serializable;

/**
 * A won product (an order to claim): goods, period, winning code and the order's state.
 */
public class GetGoods implements Serializable {
	/**
	 * Fixed at 1 so a serialized instance still reads back after edits that keep field types
	 * compatible; changing it makes earlier serialized forms unreadable.
	 */
	private static final long serialVersionUID = 1L;

	String order_id;
	int status;
	String status_name;
	String status_type;
	int delivery_id;
	String goods_id;
	String goods_name;
	String goods_picture;
	String period_id;
	String period_no;
	String period_number;
	String lucky_code;
	String raff_time;
	String end_time;
	String buy_num;
	String price;
	String face_value;
	int par_value;
	int allow_share;
	int limit_num;
	int buy_unit;
	String tips_content;
	String tips_img;

	public String getOrder_id() {
		return order_id;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * Paired with setStatus_name; updating one without the other leaves the numeric code and its
	 * label disagreeing.
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	public String getStatus_name() {
		return status_name;
	}

	public void setStatus_name(String status_name) {
		this.status_name = status_name;
	}

	public String getStatus_type() {
		return status_type;
	}

	public int getDelivery_id() {
		return delivery_id;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public String getGoods_picture() {
		return goods_picture;
	}

	public String getPeriod_id() {
		return period_id;
	}

	public String getPeriod_no() {
		return period_no;
	}

	public String getPeriod_number() {
		return period_number;
	}

	public String getLucky_code() {
		return lucky_code;
	}

	public String getRaff_time() {
		return raff_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public String getBuy_num() {
		return buy_num;
	}

	public String getPrice() {
		return price;
	}

	public String getFace_value() {
		return face_value;
	}

	public int getPar_value() {
		return par_value;
	}

	public int getAllow_share() {
		return allow_share;
	}

	public int getLimit_num() {
		return limit_num;
	}

	public int getBuy_unit() {
		return buy_unit;
	}

	public String getTips_content() {
		return tips_content;
	}

	public String getTips_img() {
		return tips_img;
	}
}
