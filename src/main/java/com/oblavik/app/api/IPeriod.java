/*
 * Period requests covering lists, countdowns, details, participants, codes, previews, ongoing
 * draws and winning codes. All eight take a HashMap of strings and an IHttpResult callback and
 * return nothing.
 */
package com.oblavik.app.api;

import java.util.HashMap;

public interface IPeriod {

	/**查询期 List**/
	void getPeriodList(HashMap<String, String> params,IHttpResult iHttpResult);
	
	/**查询期 List 倒数时间**/
	void getPeriodList_CountdownTime(HashMap<String, String> params,IHttpResult iHttpResult);

	/**期中详情**/
	void getPeriodInfo(HashMap<String, String> params,IHttpResult iHttpResult);
	
	/**本期参与列表**/
	void getBuyList(HashMap<String, String> params,IHttpResult iHttpResult);
	
	/**我的下一级码**/
	void getMyCodes(HashMap<String, String> params,IHttpResult iHttpResult);
	
	/**下期预告**/
	void getPublishGoods(HashMap<String, String> params,IHttpResult iHttpResult);
	
	/**正在开奖列表**/
	void getStartRaffleList(HashMap<String, String> params,IHttpResult iHttpResult);
	
	/**所有获奖码**/
	void getAllCodes(HashMap<String, String> params,IHttpResult iHttpResult);
}
