/*
 * The detail view of a post: title, content, creation time, points and whether the user liked it,
 * all read-only with no setters.
 */
package com.oblavik.app.bean;

/**
 * The detail of a share-order post.
 */
public class ShaiDanInfo {
	String title;
	String content;
	String created_at;
	String point;
	int is_up;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getCreated_at() {
		return created_at;
	}

	public String getPoint() {
		return point;
	}

	public int getIs_up() {
		return is_up;
	}
}
