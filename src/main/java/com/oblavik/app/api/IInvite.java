/*
 * Invitation and commission requests, covering listings and money-moving actions such as transfer
 * and withdrawal. Every method takes a HashMap of string fields and an IHttpResult callback and
 * returns nothing.
 */
package com.oblavik.app.api;

import java.util.HashMap;

public interface IInvite {
	
	/**邀请伙伴的url**/
	void getInviteUrl(HashMap<String, String> params,IHttpResult iHttpResult);
	
	/**我获取的佣金**/
	void getCommissionList(HashMap<String, String> params,IHttpResult iHttpResult);
	
	/**我邀请的用户**/
	void getInviteList(HashMap<String, String> params,IHttpResult iHttpResult);
	
	/**提成 转 账**/
	void mentionRecharge(HashMap<String, String> params,IHttpResult iHttpResult);
	
	/**提成 申请 提 款**/
	void mentionApply(HashMap<String, String> params,IHttpResult iHttpResult);

	/**提成币流水**/
	void getMentionList(HashMap<String, String> params,IHttpResult iHttpResult); 
	
	/**提现历史**/
	void getHistory(HashMap<String, String> params,IHttpResult iHttpResult); 
	
}
