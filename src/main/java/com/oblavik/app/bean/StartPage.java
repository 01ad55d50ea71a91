/*
 * A name and a link for a page the start web view opens, with setters so code can build one
 * locally; Serializable with a fixed id.
 */
package com.oblavik.app.bean;

import java.io.Serializable;

/**
 * A page opened in the start web view.
 */
public class StartPage implements Serializable {
	private static final long serialVersionUID = 1L;

	String name;
	String link;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}
}
