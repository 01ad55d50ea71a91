package com.oblavik.app.bean;

/**
 * A province, city or district row of the local area database.
 */
public class Area {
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
