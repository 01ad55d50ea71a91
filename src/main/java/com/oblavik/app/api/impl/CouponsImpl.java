/*
 * Sends the coupon requests. Listing is a GET with the parameter map appended to its endpoint.
 * Exchanging a code POSTs postParam as the body to an endpoint whose query carries the URL-encoded
 * stored token and tokenSource=__android__. Both calls report to the caller's IHttpResult through
 * their listener pairs.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Request;
import com.oblavik.app.BaseApplication;
import com.oblavik.app.api.ICoupons;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.db.SystemPreferences;
import com.oblavik.app.utils.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * 我的红包接口操作类
 *
 */
public class CouponsImpl implements ICoupons {
	/**
	 * 功能描述：我的红包列表
	 */
	@Override
	public void getUserCouponsList(HashMap<String, String> getParam,
			IHttpResult httpResult) {
		String url = StringUtil.appendGetUrl(getParam,HomeConfig.GET_USERCOUPONS_LIST);
		CouponsRequest request = new CouponsRequest(this, Request.Method.GET, url, 
				new PacketListListener(this, httpResult), 
				new PacketListErrorListener(this, httpResult));
		BaseApplication.getInstance().addToRequestQueue(request);			
	}

	/**
	 * 功能描述：兑换码兑换红包
	 */
	@Override
	public void usercouponsExchange(HashMap<String, String> postParam,
			IHttpResult httpResult) {
		// The token is read fresh on each exchange call, so the value stored at that moment is the
		// one sent.
		String token = SystemPreferences.getString(HomeConfig.KEY_TOKEN);
		try {
			// Encoding keeps a character such as & or = from ending the token value early; for
			// example x&y becomes x%26y.
			token = URLEncoder.encode(token, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String url = HomeConfig.USERCOUPONS_EXCHANGE + "?token=" +
				token + "&tokenSource=__android__";
		// The request URL carries the encoded token in its query, and postParam is handed over
		// separately for the POST body.
		ExchangeParamsRequest request = new ExchangeParamsRequest(
				this,Request.Method.POST,
				HomeConfig.USERCOUPONS_EXCHANGE + "?token="
				+ token + "&tokenSource=__android__",
				new ExchangeListener(this, httpResult), 
				new ExchangeErrorListener(this, httpResult), postParam);
		BaseApplication.getInstance().addToRequestQueue(request);							
	}

}
