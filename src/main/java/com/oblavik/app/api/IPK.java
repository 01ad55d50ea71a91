package com.oblavik.app.api;

import java.util.HashMap;

/**
 * PK requests; each takes string params and returns its outcome through IHttpResult, never as a
 * return value.
 */
public interface IPK {
	/**
	 * 获取抢购列表
	 * 
	 * @param params
	 * @param iHttpResult
	 */
	void getPkProductList(HashMap<String, String> params,
			IHttpResult iHttpResult);
	/**
	 * 获取pk列表
	 * 
	 * @param params
	 * @param iHttpResult
	 */
	void getOldPkPeriodList(HashMap<String, String> params,
			IHttpResult iHttpResult);
	/**
	 * 获取pk详细列表
	 * @param params
	 * @param iHttpResult
	 */
	void getOldPkPeriodInfo(HashMap<String, String> params,
			IHttpResult iHttpResult);
	/**
	 * 获取PK 参与列表
	 * 
	 * @param params
	 * @param iHttpResult
	 */
	void getPkPeriodBuyList(HashMap<String, String> params,
			IHttpResult iHttpResult);
	/**
	 * 获取PK 我的参与列表
	 * 
	 * @param params
	 * @param iHttpResult
	 */
	void getPkPeriodMyBuyList(HashMap<String, String> params,
			IHttpResult iHttpResult);
	
	/**
	 * 获取PK 记录
	 * 
	 * @param params
	 * @param iHttpResult
	 */
	void getPkRecordBuyList(HashMap<String, String> params,
			IHttpResult iHttpResult);
	
	/**
	 * 获取PK 产品详情
	 * 
	 * @param params
	 * @param iHttpResult
	 */
	void getPkProductInfo(HashMap<String, String> params,
			IHttpResult iHttpResult);
	/**
	 * 获取PK 抢购列表详细
	 * 
	 * @param params
	 * @param iHttpResult
	 */
	void getPkProductListItem(HashMap<String, String> params,
			IHttpResult iHttpResult);
	/**
	 * 提交订单
	 * @param iHttpResult 
	 * @param params 
	 * 
	 */
	void createPkOrder(HashMap<String, String> params, IHttpResult iHttpResult);
	/**
	 *订单确认支付界面
	 * 
	 */
	void confirmOrder(HashMap<String, String> params, IHttpResult iHttpResult);
	/**
	 * 提交支付
	 * @param iHttpResult 
	 * @param params 
	 * 
	 */
	void payPKOrder(HashMap<String, String> params, IHttpResult iHttpResult);

	/**
	 * The payment result and order detail lookups use the same callback form as payPKOrder.
	 */
	void pkPayResult(HashMap<String, String> params, IHttpResult iHttpResult);
	void getPkOrderInfo(HashMap<String, String> params, IHttpResult iHttpResult);
}
