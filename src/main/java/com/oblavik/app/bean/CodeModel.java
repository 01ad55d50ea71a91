/*
 * Public-field holder for a list of code strings, plus a lucky code and a date string.
 */
package com.oblavik.app.bean;

import java.util.List;

public class CodeModel {
	
	public List<String> codes;
	public String luckyCode;
	public String date;
	
}
