/*
 * Two coupon requests, each taking string parameters and an IHttpResult callback.
 */
package com.oblavik.app.api;

import java.util.HashMap;

public interface ICoupons {
	/**卡券列表**/
	void getUserCouponsList(HashMap<String, String> params,IHttpResult iHttpResult);
	
	/**卡券兑换**/
	void usercouponsExchange(HashMap<String, String> params,IHttpResult iHttpResult);
}
