/*
 * Cart requests with string-map parameters. Every method takes an IHttpResult callback except
 * cartChangenum, which has no callback parameter, so a quantity change has no reply channel in
 * this interface.
 */
package com.oblavik.app.api;

import java.util.HashMap;

public interface ICart {
	
	/**我的购物车列表**/
	void getCartList(HashMap<String, String> params,IHttpResult iHttpResult);
	
	/**订单确认**/
	void cartCheck(HashMap<String, String> params,IHttpResult iHttpResult);
	
	/**加入购物车**/
	void cartAdd(HashMap<String, String> params,IHttpResult iHttpResult);
	
	/**保存订单信息**/
	void cartSave(HashMap<String, String> params,IHttpResult iHttpResult);
	
	/**无效商品**/
	void cartInvalid(HashMap<String, String> params,IHttpResult iHttpResult);
	
	/**删除**/
	void cartDel(HashMap<String, String> params,IHttpResult iHttpResult);
	
	/**修改数量**/
	void cartChangenum(HashMap<String, String> params);
	
}
