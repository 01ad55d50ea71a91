package com.oblavik.app.bean;

import java.util.ArrayList;

/**
 * A product's detail with its current period and what the user has bought in it.
 */
public class GoodsInfo {
	String id;
	String name;
	String brief;
	String picture;
	int buy_unit;
	ArrayList<String> photoList;
	PeriodInfo periodInfo;
	UserInfo userInfo;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getBrief() {
		return brief;
	}

	public String getPicture() {
		return picture;
	}

	public int getBuy_unit() {
		return buy_unit;
	}

	public ArrayList<String> getPhotoList() {
		return photoList;
	}

	public PeriodInfo getPeriodInfo() {
		return periodInfo;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}
}
