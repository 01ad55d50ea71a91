/*
 * Serializable public-field record with an id, flag, titles, icon, type, status and URL.
 */
package com.oblavik.app.bean;

import java.io.Serializable;

public class FindBean implements Serializable {
	public int id;
	public int flag;
	public String title;
	public String sub_title;
	public String icon;
	public int type;
	public int status;
	public String url;
}
