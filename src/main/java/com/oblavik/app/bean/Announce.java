/*
 * Plain bean for one announcement with a number, title, description, URL, a more value and a type,
 * each read and written through a getter and setter.
 */
package com.oblavik.app.bean;

public class Announce {
	private int an_num;//公告编号
	private String an_title;//公告标题
	private String an_des;//公告描述
	private String an_url;//公告地址
	private int more;//更多
	private int type;//公告类型
	
	public int getAn_num() {
		return an_num;
	}
	public void setAn_num(int an_num) {
		this.an_num = an_num;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getAn_title() {
		return an_title;
	}
	public void setAn_title(String an_title) {
		this.an_title = an_title;
	}
	public String getAn_des() {
		return an_des;
	}
	public void setAn_des(String an_des) {
		this.an_des = an_des;
	}
	public String getAn_url() {
		return an_url;
	}
	public void setAn_url(String an_url) {
		this.an_url = an_url;
	}
	public int getMore() {
		return more;
	}
	public void setMore(int more) {
		this.more = more;
	}
	
	@Override
	public String toString() {
		// Joins the title, description and URL with slashes; a null field prints as "null", so an
		// announcement with no description gives "title/null/url".
		return an_title+"/"+an_des+"/"+an_url;
	}
}
