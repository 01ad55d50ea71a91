/*
 * Bundles the link, image URL, title and text of one share, all set once by the constructor; with
 * no setters and no no-argument constructor, every instance is built through that call.
 */
package com.oblavik.app.bean;

import java.io.Serializable;

/**
 * What a share sends: link, picture, title and text.
 */
public class ShareInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	String shareUrl;
	String imgUrl;
	String title;
	String content;

	/**
	 * Stores each argument as given, nulls included; no checks are made.
	 */
	public ShareInfo(String shareUrl, String imgUrl, String title, String content) {
		this.shareUrl = shareUrl;
		this.imgUrl = imgUrl;
		this.title = title;
		this.content = content;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}
}
