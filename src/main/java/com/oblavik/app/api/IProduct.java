/*
 * Goods listing, category, detail and period-history requests, none of them documented here. All
 * five share the HashMap-plus-IHttpResult signature.
 */
package com.oblavik.app.api;

import java.util.HashMap;

public interface IProduct {

	void getGoodsList(HashMap<String, String> params, IHttpResult iHttpResult);

	void getGoodsCatList(HashMap<String, String> params,
			IHttpResult iHttpResult);

	void getGoodsInfo(HashMap<String, String> params, IHttpResult iHttpResult);

	void getGoodsPeriodList(HashMap<String, String> params,
			IHttpResult iHttpResult);

	void getOldPeriodList(HashMap<String, String> params,
			IHttpResult iHttpResult);
}
