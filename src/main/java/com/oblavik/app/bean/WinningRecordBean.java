/*
 * Holds a username, time and reward as public string fields.
 */
package com.oblavik.app.bean;

import java.io.Serializable;

public class WinningRecordBean implements Serializable
{
	public String username;
	public String time;
	public String reward;
}
