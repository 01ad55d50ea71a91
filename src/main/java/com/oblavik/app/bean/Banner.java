package com.oblavik.app.bean;

import java.io.Serializable;

/**
 * A home page banner: picture, title and the link it opens.
 */
public class Banner implements Serializable {
	private static final long serialVersionUID = 1L;

	String name;
	String picture;
	String link;

	public String getName() {
		return name;
	}

	public String getPicture() {
		return picture;
	}

	public String getLink() {
		return link;
	}
}
