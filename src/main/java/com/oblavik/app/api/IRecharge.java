/*
 * Fund-log and recharge requests, including card recharge and a result query. Each sends string
 * parameters and takes an IHttpResult callback.
 */
package com.oblavik.app.api;

import java.util.HashMap;

public interface IRecharge {
	
	/**资金明细**/
	void getMoneyLog(HashMap<String, String> params,IHttpResult iHttpResult);
	
	/**充值 提交订单**/
	void rechargeTransfer(HashMap<String, String> params,IHttpResult iHttpResult);
	
	/**充值卡充值**/
	void rechargeForCard(HashMap<String, String> params,IHttpResult iHttpResult);
	
	/**充值返回句段查询**/
	void rechargeResult(HashMap<String, String> params,IHttpResult iHttpResult);

}
