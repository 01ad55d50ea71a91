/*
 * Holds phone and email entries plus password, reminder and small-payment settings.
 */
package com.oblavik.app.bean;

import java.io.Serializable;

public class SecutitySettingMsgBean implements Serializable
{	
	/**
	 * As a non-static inner class, each PhoneBean needs an enclosing instance and is serialized
	 * together with it.
	 */
	public class PhoneBean implements Serializable
	{
		public String phone;
		public String val;
		public Boolean flag;
	}
	
	public class EmailBean implements Serializable
	{
		public String email;
		public String val;
		public Boolean flag;
	}
	
	public PhoneBean phone;
	/**
	 * 登录密码
	 */
	public Boolean loginPwd;
	
	/**
	 * 支付密码
	 */
	public Boolean payPwd;
	
	public Boolean loginRemind;
	
	/**
	 * 免密支付金额
	 */
	public int smallPayMoney;
	
	public EmailBean email;
}
