/*
 * Payment requests, from the pay-password check through order creation and payment to the status
 * query. Each takes an IHttpResult callback, and the interface enforces no call order.
 */
package com.oblavik.app.api;

import java.util.HashMap;

public interface IPay {

	/**判断有无提交过支付密码**/
	void checkPpwd(HashMap<String, String> params,IHttpResult iHttpResult);

	/**提交订单**/
	void createOrder(HashMap<String, String> params,IHttpResult iHttpResult);

	/**提交支付**/
	void payOrder(HashMap<String, String> params,IHttpResult iHttpResult);

	/**订单状态查询**/
	void payResult(HashMap<String, String> params,IHttpResult iHttpResult);

	
}
