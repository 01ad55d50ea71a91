package com.oblavik.app.bean;

/**
 * A product in PK mode with its current period.
 */
public class PKListItem {
	String product_id;
	String name;
	String picture;
	String time_type;
	String buy_count;
	long left_time;
	/** when left_time was received, set by the list adapter */
	public long initTimeMillis;

	public String getProduct_id() {
		return product_id;
	}

	public String getName() {
		return name;
	}

	public String getPicture() {
		return picture;
	}

	public String getTime_type() {
		return time_type;
	}

	public String getBuy_count() {
		return buy_count;
	}

	public long getLeft_time() {
		return left_time;
	}
}
