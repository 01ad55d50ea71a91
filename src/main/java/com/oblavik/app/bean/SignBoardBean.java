/*
 * Holds isSign and continueDays counters plus a list of board entries.
 */
package com.oblavik.app.bean;

import java.io.Serializable;
import java.util.List;

public class SignBoardBean implements Serializable
{
	/**
	 * As a non-static inner class, each instance needs an enclosing SignBoardBean.
	 */
	public class SignBoardListBean implements Serializable
	{
		public String icon;
		public String name;
		public int id;
		public int days;
		public int num;
		public String defaults;
		public int type;
		public int status;
	}
	public int isSign;
	public int continueDays;
	public List<SignBoardListBean> signBoardList;
}
