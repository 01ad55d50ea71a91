/*
 * Queues product requests against five HomeConfig endpoints: GET_GOODS_LIST, GET_GOODS_CATLIST,
 * GET_GOODS_INFO, GET_GOODS_PERIOD_LIST and GET_OLD_PERIOD_LIST. Each method builds a URL from the
 * caller's map and its endpoint with StringUtil.appendGetUrl. It wraps that URL in a request
 * object with method code 0, a success listener and an error listener, and adds the request to the
 * queue held by BaseApplication. The class keeps no state, and every method returns nothing, so
 * the caller's IHttpResult is handed only to the two listeners.
 */
package com.oblavik.app.api.impl;

import android.util.Log;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.api.IProduct;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.utils.StringUtil;

import java.util.HashMap;

public class ProductImpl implements IProduct {

	public ProductImpl() {
		
	}
	
	@Override
	public void getGoodsList(HashMap<String, String> hashMap,
			IHttpResult iHttpResult) {
		String url = StringUtil
				.appendGetUrl(hashMap, HomeConfig.GET_GOODS_LIST);
		// The request, the success listener and the error listener all receive this instance as
		// their first argument.
		ProductStringRequest stringRequest = new ProductStringRequest(this, 0, url, new AllGoodsListener(this, iHttpResult), new AllGoodsErrorListener(this, iHttpResult));
		BaseApplication.getInstance().addToRequestQueue(stringRequest);
		
	}

	@Override
	public void getGoodsCatList(HashMap<String, String> hashMap,
			IHttpResult iHttpResult) {
		String url = StringUtil
				.appendGetUrl(hashMap, HomeConfig.GET_GOODS_CATLIST);
		ProductCategoryRequest historyRequest = new ProductCategoryRequest(this, 0, url,
				new ProductCategoryListener(this, iHttpResult),
				new ProductCategoryErrorListener(this, iHttpResult));
		BaseApplication.getInstance().addToRequestQueue(historyRequest);
	}

	@Override
	public void getGoodsInfo(HashMap<String, String> hashMap,
			IHttpResult iHttpResult) {
		String url = StringUtil.appendGetUrl(hashMap, HomeConfig.GET_GOODS_INFO);
		// Writes the built URL to the debug log under the tag cyd before queuing, so every
		// parameter from hashMap appears in the log.
		Log.d("cyd", url);
		GoodsInfoRequest goodsInfoRequest = new GoodsInfoRequest(this, 0, url,
				new GoodsInfoListener(this, iHttpResult),
				new GoodsInfoErrorListener(this, iHttpResult));
		BaseApplication.getInstance().addToRequestQueue(goodsInfoRequest);
	}

	@Override
	public void getGoodsPeriodList(HashMap<String, String> hashMap,
			IHttpResult iHttpResult) {
		String url = StringUtil.appendGetUrl(hashMap, HomeConfig.GET_GOODS_PERIOD_LIST);
		// Uses the general ProductRequest and ProductErrorListener, paired with a success listener
		// that is specific to the period list.
		ProductRequest historyRequest = new ProductRequest(this, 0, url,
				new GoodsPeriodListListener(this, iHttpResult),
				new ProductErrorListener(this, iHttpResult));
		BaseApplication.getInstance().addToRequestQueue(historyRequest);
		
	}

	@Override
	public void getOldPeriodList(HashMap<String, String> hashMap,
			IHttpResult iHttpResult) {
		String url = StringUtil
				.appendGetUrl(hashMap, HomeConfig.GET_OLD_PERIOD_LIST);
		OldPeriodListRequest historyRequest = new OldPeriodListRequest(this, 0, url, new ProductPeriodListListener(this, iHttpResult), new HistoryPeriodErrorListener(this, iHttpResult));
		BaseApplication.getInstance().addToRequestQueue(historyRequest);
	}

}
