/*
 * Groups the sign-in, honour, prize, task and sharing requests of one feature area. Each method
 * returns nothing and takes its string request fields in a HashMap, plus an IHttpResult callback
 * that accepts a variable list of objects. Callers must pass a HashMap, not another Map type.
 */
package com.oblavik.app.api;

import java.util.HashMap;

public interface IActive {
	
	/**用户签到资金面板**/
	void getSignBoardData(HashMap<String, String> params,IHttpResult iHttpResult);
	
	/**用户签到列表**/
	void loadSignListData(HashMap<String, String> params,IHttpResult iHttpResult);
	
	/**获取我的荣誉**/
	void getHonour(HashMap<String, String> params,IHttpResult iHttpResult);
	
	/**获取所有荣誉**/
	void getHonourDesc(HashMap<String, String> params,IHttpResult iHttpResult);
	
	/**中奖记录**/
	void getWinningRecordData(HashMap<String, String> params,IHttpResult iHttpResult);
	
	/**成长任务列表**/
	void getGrowUpTaskList(HashMap<String, String> params,IHttpResult iHttpResult);
	
	/**节日小游戏**/
	void getFindList(HashMap<String, String> params,IHttpResult iHttpResult);
	
	/**领取奖品**/
	void receiveReward(HashMap<String, String> params,IHttpResult iHttpResult);
	
	/**任务完成**/
	void completeTask(HashMap<String, String> params,IHttpResult iHttpResult);
	
	/**分享成功**/
	void getShareSuccess(HashMap<String, String> params, IHttpResult iHttpResult);
}
