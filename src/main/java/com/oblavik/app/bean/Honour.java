/*
 * Serializable bean that HonourResponseListener fills directly from the response JSON with Gson,
 * so by Gson's default mapping the field names must match the JSON keys. It holds three parallel
 * groups (rich, first and end), each with a value string, a home id, an avatar and a user id.
 */
package com.oblavik.app.bean;

import java.io.Serializable;

public class Honour implements Serializable{
	String rich_user_id;
	String first_user_id;
	String end_user_id;
	
	String richest;
	String rich_avatar;           //头像
    String rich_home_id;             //用户编号
    /**
     * num exists only for the rich group; first and end have no count.
     */
    String num;			//中奖个数
    
    String first;
    String first_home_id;
    String first_avatar;
    
    String end;
    String end_home_id;
    String end_avatar;
	/**
	 * Gson sets the fields directly, not through these accessors, so renaming a getter leaves
	 * parsing unchanged but renaming a field breaks it.
	 */
	public String getRich_user_id() {
		return rich_user_id;
	}
	public void setRich_user_id(String rich_user_id) {
		this.rich_user_id = rich_user_id;
	}
	public String getFirst_user_id() {
		return first_user_id;
	}
	public void setFirst_user_id(String first_user_id) {
		this.first_user_id = first_user_id;
	}
	public String getEnd_user_id() {
		return end_user_id;
	}
	public void setEnd_user_id(String end_user_id) {
		this.end_user_id = end_user_id;
	}
	public String getRichest() {
		return richest;
	}
	public void setRichest(String richest) {
		this.richest = richest;
	}
	public String getRich_avatar() {
		return rich_avatar;
	}
	public void setRich_avatar(String rich_avatar) {
		this.rich_avatar = rich_avatar;
	}
	public String getRich_home_id() {
		return rich_home_id;
	}
	public void setRich_home_id(String rich_home_id) {
		this.rich_home_id = rich_home_id;
	}
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
	}
	public String getFirst() {
		return first;
	}
	public void setFirst(String first) {
		this.first = first;
	}
	public String getFirst_home_id() {
		return first_home_id;
	}
	public void setFirst_home_id(String first_home_id) {
		this.first_home_id = first_home_id;
	}
	public String getFirst_avatar() {
		return first_avatar;
	}
	public void setFirst_avatar(String first_avatar) {
		this.first_avatar = first_avatar;
	}
	public String getEnd_home_id() {
		return end_home_id;
	}
	public void setEnd_home_id(String end_home_id) {
		this.end_home_id = end_home_id;
	}
	public String getEnd() {
		return end;
	}
	public void setEnd(String end) {
		this.end = end;
	}
	public String getEnd_avatar() {
		return end_avatar;
	}
	public void setEnd_avatar(String end_avatar) {
		this.end_avatar = end_avatar;
	}
	
}
