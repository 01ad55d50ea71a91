/*
 * The name, picture and draw time of a won order's product; Serializable with a fixed id so it can
 * travel with the order.
 */
package com.oblavik.app.bean;

import java.io.Serializable;

/**
 * The product of a won order.
 */
public class ProductInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	String name;
	String picture;
	String raff_time;

	public String getName() {
		return name;
	}

	public String getPicture() {
		return picture;
	}

	public String getRaff_time() {
		return raff_time;
	}
}
