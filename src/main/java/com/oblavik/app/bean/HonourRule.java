package com.oblavik.app.bean;

/**
 * One rule of the rich lists.
 */
public class HonourRule {
	String icon;
	String title;
	String desc;

	public String getIcon() {
		return icon;
	}

	public String getTitle() {
		return title;
	}

	public String getDesc() {
		return desc;
	}
}
