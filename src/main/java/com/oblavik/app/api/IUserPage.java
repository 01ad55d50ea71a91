/*
 * Requests for a user's store page: sold products, draw records, PK records and shares. Each takes
 * a HashMap of string parameters and an IHttpResult callback.
 */
package com.oblavik.app.api;

import java.util.HashMap;

public interface IUserPage {
	/**
	 * 用户商城主页-已售商品
	 * userpageProductList
	 */
	void userpageProductList(HashMap<String, String> params,
			IHttpResult iHttpResult);
	/**
	 * 用户商城主页-开奖记录
	 * userpageGoodsBuyList
	 */
	void userpageGoodsBuyList(HashMap<String, String> params,
			IHttpResult iHttpResult);
	/**
	 * 用户商城主页-PK
	 * userpagePkRecords
	 */
	void userpagePkRecords(HashMap<String, String> params,
			IHttpResult iHttpResult);
	/**
	 * 用户商城主页-分享
	 * 
	 */
	void userpageShareList(HashMap<String, String> params,
			IHttpResult iHttpResult);
}
