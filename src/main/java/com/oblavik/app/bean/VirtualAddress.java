/*
 * One account that receives virtual goods: its id, a type string, the account, a name, a nickname
 * and an avatar URL; Serializable with a fixed id so it can travel inside serialized data.
 */
package com.oblavik.app.bean;

import java.io.Serializable;

/**
 * A virtual address: an account that receives virtual goods.
 */
public class VirtualAddress implements Serializable {
	private static final long serialVersionUID = 1L;

	String id;
	String type;
	String account;
	String name;
	String nickname;
	String headimg;

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getAccount() {
		return account;
	}

	public String getName() {
		return name;
	}

	public String getNickname() {
		return nickname;
	}

	public String getHeadimg() {
		return headimg;
	}
}
