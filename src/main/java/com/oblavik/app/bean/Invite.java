/*
 * Carries the invite page's title, description, link and banner, plus three text arrays for
 * instructions, details and money lines.
 */
package com.oblavik.app.bean;

/**
 * The invite page content.
 */
public class Invite {
	String title;
	String desc;
	String link;
	String banner;
	String[] instruction;
	String[] detail;
	String[] money;

	public String getTitle() {
		return title;
	}

	public String getDesc() {
		return desc;
	}

	public String getLink() {
		return link;
	}

	public String getBanner() {
		return banner;
	}

	/**
	 * Returns the stored array itself, so writes through it change this object.
	 */
	public String[] getInstruction() {
		return instruction;
	}

	public String[] getDetail() {
		return detail;
	}

	public String[] getMoney() {
		return money;
	}
}
