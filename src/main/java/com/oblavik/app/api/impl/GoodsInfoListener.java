/*
 * Maps a goods-detail reply for the IHttpResult callback. onResponse passes the body to
 * parseGoodsInfo, where Gson binds the whole body to GoodsInfo and stores it under "info". The
 * report carries true and tag 2 whether or not the binding succeeds.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.bean.GoodsInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Product module:Goods information listener
 *
 */
class GoodsInfoListener implements Response.Listener<String> {
	final ProductImpl productImpl;
	final IHttpResult callback;
	
	GoodsInfoListener(ProductImpl productImpl, IHttpResult callback) {
		this.productImpl = productImpl;
		this.callback = callback;
	}
	
	@Override
	public void onResponse(String response) {
		parseGoodsInfo(response);
	}
	
	public void parseGoodsInfo(String resultStr){
		Map<String, Object> goodsInfoMap = new HashMap<String, Object>();
		try {
			GoodsInfo goodsInfo = new Gson().fromJson(resultStr, GoodsInfo.class);
			goodsInfoMap.put("info", goodsInfo);
			
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			// On malformed JSON the map holds "error" instead of "info", so callers tell the
			// outcomes apart by key, not by the boolean.
			goodsInfoMap.put("error", "没有该商品！");
		}
		callback.result(true, 2, goodsInfoMap);
	}
}
