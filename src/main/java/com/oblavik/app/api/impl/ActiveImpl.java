/*
 * Sends the activity-area requests. Each method builds a URL from the caller's parameter map and
 * one HomeConfig endpoint, and wraps it in a GET request object. It gives that request a success
 * listener and an error listener, both holding this instance and the caller's IHttpResult, then
 * adds it to the queue kept by BaseApplication. No fields are kept between calls, so the methods
 * are independent and may run in any order. Each method returns once the request is queued, and
 * results reach the caller only through the listeners.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Request;
import com.oblavik.app.BaseApplication;
import com.oblavik.app.api.IActive;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.utils.StringUtil;

import java.util.HashMap;

/**
 * 活动相关操作实现类
 *
 */
public class ActiveImpl implements IActive {

	/** 
	 * 查看发现列表
	 */
	@Override
	public void getFindList(HashMap<String, String> getParam,
			IHttpResult httpResult) {
		// The URL is whatever StringUtil.appendGetUrl returns for this map and the find-list
		// endpoint; it is an immutable String, so later edits to the map by the caller do not
		// change this request.
		String url = StringUtil.appendGetUrl(getParam, HomeConfig.FIND_LIST_DATA);
		// Success goes to FindListListener and failure to FindListErrorListener; both get the same
		// httpResult, so one callback object hears either outcome.
		ActiveFindListRequest request = new ActiveFindListRequest(this,
				Request.Method.GET, url, new FindListListener(this, httpResult),
				new FindListErrorListener(this, httpResult));
		// Nothing is sent until this line; if the request is never queued, neither listener is
		// ever called.
		BaseApplication.getInstance().addToRequestQueue(request);		
	}

	/** 
	 * 加载签到列表
	 */
	@Override
	public void loadSignListData(HashMap<String, String> getParam,
			IHttpResult httpResult) {
		String url = StringUtil.appendGetUrl(getParam,HomeConfig.LOAD_SIGN_LIST_DATA);
		// The sign-list reply is read through ActivePrizeRequest, and the outcome is reported
		// through the sign-board listener pair.
		ActivePrizeRequest request = new ActivePrizeRequest(this, Request.Method.GET,
				 url,new SignBoardListListener(this, httpResult),
				 new SignBoardErrorListener(this, httpResult));
		BaseApplication.getInstance().addToRequestQueue(request);			
	}

	/** 
	 * 获取签到板数据
	 */
	@Override
	public void getSignBoardData(HashMap<String, String> getParam,
			IHttpResult httpResult) {
		String url = StringUtil.appendGetUrl(getParam,HomeConfig.GET_SIGN_BOARD_DATA);
		// The request class and the listener pair are chosen per method rather than from the
		// endpoint, so changing the endpoint constant leaves both untouched.
		ActiveSignRequest request = new ActiveSignRequest(this, Request.Method.GET,
				url, new SignResultListener(this, httpResult),
				new SignResultErrorListener(this, httpResult));
		BaseApplication.getInstance().addToRequestQueue(request);	
		
	}
	
	/** 
	 * 获取中奖记录
	 */
	@Override
	public void getWinningRecordData(HashMap<String, String> getParam,
			IHttpResult httpResult) {
		String url = StringUtil.appendGetUrl(getParam,HomeConfig.GET_WINNING_RECORD_DATA);
		// Failures here go to the generic ActiveErrorListener, not to a listener named for this
		// call, while success goes to WinListListener.
		ActiveStringRequest request = new ActiveStringRequest(this, Request.Method.GET,
				url, new WinListListener(this, httpResult),
				new ActiveErrorListener(this, httpResult));
		BaseApplication.getInstance().addToRequestQueue(request);
	}

	/** 
	 * 确认分享成功
	 */
	@Override
	public void getShareSuccess(HashMap<String, String> getParam,
			IHttpResult httpResult) {
		String url = StringUtil.appendGetUrl(getParam,HomeConfig.GET_SHARE_SUCCESS);
		// Share confirmation uses a plain GET too, so every value the server needs must already be
		// in getParam.
		ActiveRequest request = new ActiveRequest(this, Request.Method.GET, url, 
				new ActiveCheckListener(this, httpResult),
				new ShareSuccessErrorListener(this, httpResult));
		BaseApplication.getInstance().addToRequestQueue(request);
		
	}

	/** 
	 * 获取成长任务列表
	 */
	@Override
	public void getGrowUpTaskList(HashMap<String, String> getParam,
			IHttpResult httpResult) {
		String url = StringUtil.appendGetUrl(getParam,HomeConfig.GET_GROW_UP_TASK_DATA);
		GrowUpTaskListRequest request = new GrowUpTaskListRequest(this, Request.Method.GET, 
				url, new ActiveListListener(this, httpResult),
				new GrowUpTaskListErrorListener(this, httpResult));
		BaseApplication.getInstance().addToRequestQueue(request);
	}

	/** 
	 * 领取奖励
	 */
	@Override
	public void receiveReward(HashMap<String, String> getParam,
			IHttpResult httpResult) {
		String url = StringUtil.appendGetUrl(getParam,HomeConfig.RECEIVE_REWARD);
		// Claiming a reward is also a GET; the reward details reach the server only as query
		// parameters built from getParam.
		ReceiveRewardRequest request = new ReceiveRewardRequest(this, 
				Request.Method.GET,
				url,new GrowUpTaskListener(this, httpResult),
				new ReceiveRewardErrorListener(this, httpResult));
		BaseApplication.getInstance().addToRequestQueue(request);
	}

	/** 
	 * 完成单个任务
	 */
	@Override
	public void completeTask(HashMap<String, String> getParam,
			IHttpResult httpResult) {
		String url = StringUtil.appendGetUrl(getParam,HomeConfig.COMPLETE_TASK);
		CompleteTaskRequest request = new CompleteTaskRequest(this,
				Request.Method.GET,
				url,new CheckResponseListener(this, httpResult),
				new CheckErrorListener(this, httpResult));
		BaseApplication.getInstance().addToRequestQueue(request);
		
	}

	/** 
	 * 获取荣誉
	 */
	@Override
	public void getHonour(HashMap<String, String> getParam,
			IHttpResult httpResult) {
		String url = StringUtil.appendGetUrl(getParam,HomeConfig.GET_HONOUR);
		ActiveRulesRequest request = new ActiveRulesRequest(this,
				Request.Method.GET,
				url,new HonourResponseListener(this, httpResult),
				new HonourErrorListener(this, httpResult));
		BaseApplication.getInstance().addToRequestQueue(request);
	}

	/** 
	 * 获取 Honour Desc
	 */
	@Override
	public void getHonourDesc(HashMap<String, String> getParam,
			IHttpResult httpResult) {
		String url = StringUtil.appendGetUrl(getParam,HomeConfig.GET_HONOUR_DESC);
		// The honour description reply is read through ActiveSignBoardRequest and passed on by the
		// rules listener pair to httpResult.
		ActiveSignBoardRequest request = new ActiveSignBoardRequest(this,
				Request.Method.GET,
				url,new ActiveRulesResponseListener(this, httpResult),
				new ActiveRulesErrorListener(this, httpResult));
		BaseApplication.getInstance().addToRequestQueue(request);
	}

}
