package com.oblavik.app.bean;

/**
 * The newest app version the server offers.
 */
public class SoftVersion {
	int up_code;
	String up_name;
	String up_des;
	String up_file;
	/** 1 forces the update */
	int up_isauto;

	public int getUp_code() {
		return up_code;
	}

	public String getUp_name() {
		return up_name;
	}

	public String getUp_des() {
		return up_des;
	}

	public String getUp_file() {
		return up_file;
	}

	public int getUp_isauto() {
		return up_isauto;
	}
}
