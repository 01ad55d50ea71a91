/*
 * Holds the signed-in user's profile: ids, names, contact details, avatar, money, points and
 * experience as text, sex and is_new as integers, profile text fields and a nested level. Every
 * top-level field has a getter and a setter, so code can update profile fields in place after a
 * change. User and its Level are both Serializable, so the whole profile can be written as one
 * object graph.
 */
package com.oblavik.app.bean;

import java.io.Serializable;

/**
 * The logged-in user as the server sends it (login, register, user info).
 */
public class User implements Serializable {

	/**
	 * No serialVersionUID is declared, so Java computes one from the class structure; adding,
	 * removing or retyping a field changes it, and users serialized before no longer deserialize.
	 */
	private String id;
	private String home_id;
	private String username;
	private String nickname;
	private String phone;
	private String email;
	private String avatar;
	/**
	 * money, point and experience are strings, so any arithmetic on them needs a parse, which
	 * throws on null or non-numeric text.
	 */
	private String money;
	private String point;
	private String experience;
	private int sex;
	private String birthday;
	private String qq;
	private String intro;
	private String livecityname;
	private String hometownname;
	private int is_new;
	private Level level;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getHome_id() {
		return home_id;
	}

	public void setHome_id(String home_id) {
		this.home_id = home_id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getPoint() {
		return point;
	}

	public void setPoint(String point) {
		this.point = point;
	}

	public String getExperience() {
		return experience;
	}

	public void setExperience(String experience) {
		this.experience = experience;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getLivecityname() {
		return livecityname;
	}

	public void setLivecityname(String livecityname) {
		this.livecityname = livecityname;
	}

	public String getHometownname() {
		return hometownname;
	}

	public void setHometownname(String hometownname) {
		this.hometownname = hometownname;
	}

	public int getIs_new() {
		return is_new;
	}

	public void setIs_new(int is_new) {
		this.is_new = is_new;
	}

	public Level getLevel() {
		return level;
	}

	public void setLevel(Level level) {
		this.level = level;
	}

	/** The user's level: its name and the picture key the mine tab shows. */
	public static class Level implements Serializable {
		/**
		 * Level must be Serializable because User holds it; a non-serializable level would make
		 * serializing a User with a level set throw NotSerializableException. Its fields have
		 * getters but no setters.
		 */
		private String name;
		private String pic;
		private String next_level;
		private String remain_expr;

		public String getName() {
			return name;
		}

		public String getPic() {
			return pic;
		}

		public String getNext_level() {
			return next_level;
		}

		public String getRemain_expr() {
			return remain_expr;
		}
	}
}
