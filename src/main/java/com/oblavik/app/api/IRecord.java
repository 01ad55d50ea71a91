package com.oblavik.app.api;

import java.util.HashMap;

/**
 * Record, order, card and topic requests. Parameter names differ between iHttpResult and
 * httpResult, but every method takes the same IHttpResult callback type and returns nothing.
 */
public interface IRecord {
	
	/**我的参与记录**/
	void getMyBuyRecord(HashMap<String, String> params,IHttpResult iHttpResult);
	
	/**我的参与记录详情**/
	void getMyBuyRecordDetail(HashMap<String, String> params,IHttpResult iHttpResult);
	
	/**晒单记录**/
	void getOrderList(HashMap<String, String> params,IHttpResult iHttpResult);
	
	/**获取提交晒单数据**/
	void submitAddress(HashMap<String, String> params,IHttpResult iHttpResult);
	  
	/**提交晒单**/
	void submitData(HashMap<String, String> params,IHttpResult iHttpResult);
	
	/**
	 * 活动订单列表
	 * @param params
	 * @param iHttpResult
	 */
	public void actOrderList(HashMap<String, String> params,IHttpResult iHttpResult);
	
	/**
	 *  活动让用户去选择的收货地址
	 * @param params
	 * @param iHttpResult
	 */
	public void actSubmitAddress(HashMap<String, String> params,
			IHttpResult iHttpResult);
	/**
	 *  活动 提交物流信息
	 * @param params
	 * @param iHttpResult
	 */
	public void actSubmitGoods(HashMap<String, String> params,
			IHttpResult iHttpResult);
	/**获取提交晒单数据**/
	void submitGoods(HashMap<String, String> params,IHttpResult iHttpResult);
	
	/**确认订单**/
	void confirmOrder(HashMap<String, String> params,IHttpResult iHttpResult);
	
	/**
	 * 点击转盘
	 * @param params
	 * @param iHttpResult
	 */
	public void limitJump(HashMap<String, String> params,IHttpResult iHttpResult);
	/**  转移查看 卡密码   */
	public void showCardPwdCaMi(HashMap<String, String> params,IHttpResult iHttpResult);
	/**
	 * 获取人民币充值记录
	 * @param params
	 * @param httpResult
	 */
	public void getExchangeData(HashMap<String, String> params,IHttpResult httpResult);
	/**
	 * 获取积分充值列表
	 * @param params
	 * @param httpResult
	 */
	public void getIntegralList(HashMap<String, String> params,IHttpResult httpResult);

	/**
	 * 获取可使用京东卡的商品列表
	 * @param params
	 * @param httpResult
	 */
	public void getJdCardList(HashMap<String, String> params, IHttpResult httpResult);

	/**
	 * 获取京东卡
	 * @param params
	 * @param httpResult
	 */
	public void getJDCard(HashMap<String, String> params, IHttpResult httpResult);

	/**
	 * 点击查看京东卡密码
	 * @param params
	 * @param httpResult
	 */
	public void showJDCardPwd(HashMap<String, String> params, IHttpResult httpResult);

	/**
	 * 获取充值卡密码加密状态
	 * @param params
	 * @param httpResult
	 */
	void getCardPwdCaMi(HashMap<String, String> params, IHttpResult httpResult);

	/**  点击右上角或者充值卡密码栏 */
	void getCardOperators(HashMap<String, String> params, IHttpResult httpResult);
	
	/**获取专题列表**/
	void getTopicList(HashMap<String, String> params,IHttpResult iHttpResult);
	
	/**点击确认选择虚拟地址**/
	public void virtualProductSubmit(HashMap<String, String> params, IHttpResult iHttpResult);
}
