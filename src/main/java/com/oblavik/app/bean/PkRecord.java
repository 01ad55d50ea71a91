/*
 * Holds one PK buy record of the user: goods and period ids, display fields, the table and chosen
 * size, match text, and two status pairs (get and order), each a code with its label. goods_id and
 * period_id are public fields with no getters, read and written directly. Only the nested order
 * info is Serializable; the record itself is not, so writing it whole with Java serialization
 * throws NotSerializableException.
 */
package com.oblavik.app.bean;

import java.io.Serializable;

/**
 * One PK buy record of the user.
 */
public class PkRecord {
	public String goods_id;
	public String period_id;
	String goods_name;
	String goods_picture;
	String period_no;
	String price;
	String desk_id;
	String buy_size;
	String match_text;
	int get_status;
	String get_status_text;
	int order_status;
	String order_status_text;
	PkProductOrder order_product_info;

	public String getGoods_name() {
		return goods_name;
	}

	public String getGoods_picture() {
		return goods_picture;
	}

	public String getPeriod_no() {
		return period_no;
	}

	public String getPrice() {
		return price;
	}

	public String getDesk_id() {
		return desk_id;
	}

	public String getBuy_size() {
		return buy_size;
	}

	public String getMatch_text() {
		return match_text;
	}

	public int getGet_status() {
		return get_status;
	}

	public String getGet_status_text() {
		return get_status_text;
	}

	public int getOrder_status() {
		return order_status;
	}

	public String getOrder_status_text() {
		return order_status_text;
	}

	public PkProductOrder getOrder_product_info() {
		return order_product_info;
	}

	/**
	 * The order a won PK record made; it travels to the claim screens in an Intent.
	 */
	public static class PkProductOrder implements Serializable {
		private static final long serialVersionUID = 1L;

		String order_id;
		String face_value;

		public String getOrder_id() {
			return order_id;
		}

		public String getFace_value() {
			return face_value;
		}
	}
}
