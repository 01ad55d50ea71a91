/*
 * Holds one comment's author, text, creation time and two counters, read through getters. Only
 * is_up and comment_up_num have setters, so they are the only fields a caller can change after the
 * object is filled. The other fields are read-only outside the package.
 */
package com.oblavik.app.bean;

/**
 * A comment on a share-order post.
 */
public class Comment {
	String id;
	String user_id;
	String user_home_id;
	String user_name;
	String user_avatar;
	String content;
	String created_at;
	int is_up;
	int comment_up_num;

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

	public String getContent() {
		return content;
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

	public int getComment_up_num() {
		return comment_up_num;
	}

	public void setComment_up_num(int comment_up_num) {
		this.comment_up_num = comment_up_num;
	}
}
