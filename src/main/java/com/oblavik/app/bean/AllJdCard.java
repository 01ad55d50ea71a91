/*
 * Serializable wrapper around a single list of JDcard entries, with a plain getter and setter.
 */
package com.oblavik.app.bean;

import java.io.Serializable;
import java.util.List;

public class AllJdCard implements Serializable {
	private List<JDcard> list;

	public List<JDcard> getList() {
		return list;
	}

	public void setList(List<JDcard> list) {
		this.list = list;
	}
	
}
