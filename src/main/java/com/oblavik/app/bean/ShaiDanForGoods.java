/*
 * Holds one share-order post listed under a product, shaped like ShaiDan but with the period
 * number in place of the product name, and without points or the pass flag. Only is_up and up_num
 * have setters; comment_num is read-only here, unlike in ShaiDan. The class is not Serializable,
 * so it cannot be written with Java serialization the way ShaiDan can.
 */
package com.oblavik.app.bean;

import java.util.ArrayList;

/**
 * A share-order post listed for one product.
 */
public class ShaiDanForGoods {
	String id;
	String user_id;
	String user_home_id;
	String user_name;
	String user_avatar;
	String header_image;
	String user_buy_num;
	String period_number;
	String title;
	String content;
	ArrayList<String> pictures;
	String created_at;
	int is_up;
	int up_num;
	String comment_num;

	public String getId() {
		return id;
	}

	public String getUser_id() {
		return user_id;
	}

	public String getUser_home_id() {
		return user_home_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public String getUser_avatar() {
		return user_avatar;
	}

	public String getHeader_image() {
		return header_image;
	}

	public String getUser_buy_num() {
		return user_buy_num;
	}

	public String getPeriod_number() {
		return period_number;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public ArrayList<String> getPictures() {
		return pictures;
	}

	public String getCreated_at() {
		return created_at;
	}

	public int getIs_up() {
		return is_up;
	}

	public void setIs_up(int is_up) {
		this.is_up = is_up;
	}

	public int getUp_num() {
		return up_num;
	}

	public void setUp_num(int up_num) {
		this.up_num = up_num;
	}

	public String getComment_num() {
		return comment_num;
	}
}
