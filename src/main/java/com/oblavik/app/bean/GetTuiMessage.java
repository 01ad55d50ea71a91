package com.oblavik.app.bean;

/**
 * The payload of a push message: type says what to open and id what with.
 */
public class GetTuiMessage {
	String type;
	String id;
	String msg;

	public String getType() {
		return type;
	}

	public String getId() {
		return id;
	}

	public String getMsg() {
		return msg;
	}
}
