package com.oblavik.app.bean;

/**
 * A footer tab or home entry button from the server: its position (from 1), text and icons.
 */
public class IndexImg {
	int index;
	String text;
	String img;
	String img_hover;

	public int getIndex() {
		return index;
	}

	public String getText() {
		return text;
	}

	public String getImg() {
		return img;
	}

	public String getImg_hover() {
		return img_hover;
	}
}
