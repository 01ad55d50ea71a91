package com.oblavik.app.bean;

import java.io.Serializable;

/**
 * A delivery address, or a virtual one (Alipay, phone, QQ, WeChat account) when type is set.
 * type is "tb", "dh", "qb" or "wx" for the virtual kinds and empty for a real address; the
 * virtual kinds use account, nickname and headimg, which callers read and fill directly.
 */
public class Address implements Serializable {
	private static final long serialVersionUID = 1L;

	String id;
	String name;
	String mobilephone;
	String telephone;
	String prov;
	String city;
	String area;
	String provName;
	String cityName;
	String areaName;
	String address;
	String code;
	/** 0 not the default address, anything else the default */
	int default_address_status;
	public String type;
	public String account;
	public String nickname;
	public String headimg;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getMobilephone() {
		return mobilephone;
	}

	public String getTelephone() {
		return telephone;
	}

	public String getProv() {
		return prov;
	}

	public String getCity() {
		return city;
	}

	public String getArea() {
		return area;
	}

	public String getProvName() {
		return provName;
	}

	public String getCityName() {
		return cityName;
	}

	public String getAreaName() {
		return areaName;
	}

	public String getAddress() {
		return address;
	}

	public String getCode() {
		return code;
	}

	public int getDefault_address_status() {
		return default_address_status;
	}
}
