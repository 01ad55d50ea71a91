/*
 * Requests for the free-buy feature, from product listing through period details to codes and
 * invite lists. All share the HashMap-plus-IHttpResult signature and return nothing.
 */
package com.oblavik.app.api;

import java.util.HashMap;

public interface IFreeBuy {
	

	// 首页 产品列表
	void getProductList(HashMap<String, String> params,IHttpResult iHttpResult);

	// 产品详情
	void freeBuyProductInfo(HashMap<String, String> params,
			IHttpResult iHttpResult);

	// 产品详情图文
	void freeBuyProductImages(HashMap<String, String> params,
			IHttpResult iHttpResult);

	// 本期详情
	void freeBuyPeriodInfo(HashMap<String, String> params,
			IHttpResult iHttpResult);

	void freeBuyPeriodList(HashMap<String, String> params,
			IHttpResult iHttpResult);

	/**
	 * The result and code requests have no description here; this interface fixes only their
	 * parameter map and callback.
	 */
	void freeBuyResult(HashMap<String, String> params, IHttpResult iHttpResult);
	void freeBuyCode(HashMap<String, String> params, IHttpResult iHttpResult);

	// 邀请列表
	void freeBuyInviteList(HashMap<String, String> params,
			IHttpResult iHttpResult);

	// 我的码列表
	void freeBuyMyCodes(HashMap<String, String> params,
			IHttpResult iHttpResult);

}
