/*
 * Mirrors SignBoardListBean, except that num is a String and the class isn't Serializable.
 */
package com.oblavik.app.bean;

public class SignBoardSuccess
{
	public String icon;
	public String name;
	public int id;
	public int days;
	public String num;
	public int type;
}
