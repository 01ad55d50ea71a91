/*
 * One message-centre row: a title, a description, a count kept as text, a time, an integer type
 * and a link. Every field has a setter, so code can build rows locally or change a row after it
 * has arrived.
 */
package com.oblavik.app.bean;

/**
 * One entry of the message centre.
 */
public class Msc {
	String title;
	String desc;
	String num;
	String time;
	int type;
	String link;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}
}
