/*
 * Two order-detail requests, each with string parameters and a result callback.
 */
package com.oblavik.app.api;

import java.util.HashMap;

public interface IOrder {

	void getOrderInfo(HashMap<String,String> params,IHttpResult iHttpResult);

	void getActOrdeInfo(HashMap<String, String> params,IHttpResult iHttpResult);
}
