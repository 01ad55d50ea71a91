/*
 * A category id and name; the setters let code build entries locally as well as receive them.
 */
package com.oblavik.app.bean;

/**
 * A product category.
 */
public class GoodsCat {
	int id;
	String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
