package com.oblavik.app.bean;

/**
 * A picture of a share-order post.
 */
public class ShaiDanInfo_Pictures {
	String url;

	public String getUrl() {
		return url;
	}
}
