/*
 * Holds one share-order post: author ids, name, avatar and header image, the author's buy count,
 * product name, title, content, picture URLs, creation time, points, a pass flag, and like and
 * comment counts. The like state (is_up, up_num) and comment_num have setters, so a shown post can
 * be updated in place after the user likes or comments, with no new copy needed.
 */
package com.oblavik.app.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A share-order post.
 */
public class ShaiDan implements Serializable {
	private static final long serialVersionUID = 1L;

	String id;
	String user_id;
	String user_home_id;
	String user_name;
	String user_avatar;
	String header_image;
	String user_buy_num;
	String product_name;
	String title;
	String content;
	ArrayList<String> pictures;
	String created_at;
	String point;
	int is_pass;
	/**
	 * is_up and up_num are separate fields; setting one leaves the other as it was, so a like
	 * toggle has to change both.
	 */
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

	public String getProduct_name() {
		return product_name;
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

	public String getPoint() {
		return point;
	}

	public int getIs_pass() {
		return is_pass;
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

	public void setComment_num(String comment_num) {
		this.comment_num = comment_num;
	}
}
