/*
 * One order timeline step: time, text and its colour, a text and flag for the current step;
 * Serializable with a fixed id so it can travel inside serialized data.
 */
package com.oblavik.app.bean;

import java.io.Serializable;

/**
 * One step of an order's progress.
 */
public class OrderLog implements Serializable {
	private static final long serialVersionUID = 1L;

	String time;
	String content;
	String contentColor;
	String currentText;
	boolean current;

	public String getTime() {
		return time;
	}

	public String getContent() {
		return content;
	}

	public String getContentColor() {
		return contentColor;
	}

	public String getCurrentText() {
		return currentText;
	}

	public boolean isCurrent() {
		return current;
	}
}
