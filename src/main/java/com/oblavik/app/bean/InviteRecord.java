/*
 * One invited user's nickname, avatar and invite time, with an integer status and a code string
 * for that invite.
 */
package com.oblavik.app.bean;

/**
 * An invited user.
 */
public class InviteRecord {
	String user_nickname;
	String user_avatar;
	String invite_time;
	/** 0 not yet spent */
	int status;
	String code;

	public String getUser_nickname() {
		return user_nickname;
	}

	public String getUser_avatar() {
		return user_avatar;
	}

	public String getInvite_time() {
		return invite_time;
	}

	public int getStatus() {
		return status;
	}

	public String getCode() {
		return code;
	}
}
