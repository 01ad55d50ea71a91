/*
 * Sends the zero-price purchase requests. Every method follows the same path: append the parameter
 * map to its FREE_BUY endpoint with StringUtil.appendGetUrl, and build a GET request. That request
 * gets a success and error listener holding this and the caller's IHttpResult, and is queued on
 * BaseApplication's shared queue. No fields are shared, so calls may come in any order. Nothing is
 * added to the parameters here, so each caller must supply every value its endpoint expects.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Request;
import com.oblavik.app.BaseApplication;
import com.oblavik.app.api.IFreeBuy;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.utils.StringUtil;

import java.util.HashMap;

/**
 * 0元购接口实现类
 *
 */
public class FreeBuyImpl implements IFreeBuy{

	/**
	 * 功能描述：产品列表
	 */
	@Override
	public void getProductList(HashMap<String, String> getParam,
			IHttpResult httpResult) {
		String url = StringUtil.appendGetUrl(getParam,
				HomeConfig.FREE_BUY_PRODUCT_LIST);
		// Success goes to FreeBuyListListener and failure to ZeroBuyErrorListener; both receive
		// the same httpResult.
		FreeBuyStringRequest request = new FreeBuyStringRequest(this,
				Request.Method.GET, url,
				new FreeBuyListListener(this, httpResult),
				new ZeroBuyErrorListener(this, httpResult));
		BaseApplication.getInstance().addToRequestQueue(request);		
	}

	/**
	 * 功能描述：某个产品不同期次列表
	 */
	@Override
	public void freeBuyPeriodList(HashMap<String, String> getParam,
			IHttpResult httpResult) {
		String url = StringUtil.appendGetUrl(getParam,
				HomeConfig.FREE_BUY_PERIOD_LIST);
		// The period list for one product depends wholly on getParam to say which product, since
		// this method adds no identifier of its own.
		ZeroBuyListRequest request = new ZeroBuyListRequest(this,
				Request.Method.GET, url,
				new ZeroBuyListResponseListener(this, httpResult),
				new ZeroBuyListErrorListener(this, httpResult));
		BaseApplication.getInstance().addToRequestQueue(request);				
	}

	/**
	 * 功能描述：某个产品信息详情
	 */
	@Override
	public void freeBuyProductInfo(HashMap<String, String> getParam,
			IHttpResult httpResult) {
		String url = StringUtil.appendGetUrl(getParam,
				HomeConfig.FREE_BUY_PRODUCT_INFO);
		ZeroBuyDetailRequest request = new ZeroBuyDetailRequest(this,
				Request.Method.GET, url,
				new ZeroBuyInfoDetailResponseListener(this, httpResult),
				new ZeroBuyDetailErrorListener(this, httpResult));
		BaseApplication.getInstance().addToRequestQueue(request);				
	}

	/**
	 * 功能描述：某期详情
	 */
	@Override
	public void freeBuyPeriodInfo(HashMap<String, String> getParam,
			IHttpResult httpResult) {
		String url = StringUtil.appendGetUrl(getParam,
				HomeConfig.FREE_BUY_PERIOD_INFO);
		// Period detail is read through ZeroBuyInfoRequest and passed on by the ZeroBuyInfo
		// listener pair.
		ZeroBuyInfoRequest request = new ZeroBuyInfoRequest(this,
				Request.Method.GET, url,
				new ZeroBuyInfoResponseListener(this, httpResult),
				new ZeroBuyInfoErrorListener(this, httpResult));
		BaseApplication.getInstance().addToRequestQueue(request);				
	}

	/**
	 * 功能描述：某个产品图片集
	 */
	@Override
	public void freeBuyProductImages(HashMap<String, String> getParam,
			IHttpResult httpResult) {
		String url = StringUtil.appendGetUrl(getParam,
				HomeConfig.FREE_BUY_PRODUCT_IMAGES);
		ImageListRequest request = new ImageListRequest(this, 
				Request.Method.GET, url,
				new ImageListResponseListener(this, httpResult),
				new ImageListErrorListener(this, httpResult));
		BaseApplication.getInstance().addToRequestQueue(request);		
	}

	/**
	 * 功能描述：我的某期得到的codes
	 */
	@Override
	public void freeBuyMyCodes(HashMap<String, String> getParam,
			IHttpResult httpResult) {
		String url = StringUtil.appendGetUrl(getParam,
				HomeConfig.FREE_BUY_MY_CODES);
		// The caller's codes for a period are requested with whatever user and period values
		// getParam holds; none are read from storage here.
		CodeListRequest request = new CodeListRequest(this,
				Request.Method.GET, url,
				new CodeListResponseListener(this, httpResult),
				new CodeListErrorListener(this, httpResult));
		BaseApplication.getInstance().addToRequestQueue(request);		
	}

	/**
	 * 功能描述：下单接口
	 */
	@Override
	public void freeBuyCode(HashMap<String, String> getParam,
			IHttpResult httpResult) {
		// Placing an order is also a GET, so every order detail the server needs travels in the
		// URL query built from getParam.
		String url = StringUtil.appendGetUrl(getParam,
				HomeConfig.FREE_BUY_BUY);
		// The order reply is handled by EmptyMapRequest and EmptyMapResponseListener, and the
		// caller learns the outcome only through httpResult.
		EmptyMapRequest request = new EmptyMapRequest(this,
				Request.Method.GET, url,
				new EmptyMapResponseListener(this, httpResult),
				new EmptyMapErrorListener(this, httpResult));
		BaseApplication.getInstance().addToRequestQueue(request);
	}

	/**
	 * 功能描述：得到邀请记录列表
	 */
	@Override
	public void freeBuyInviteList(HashMap<String, String> getParam,
			IHttpResult httpResult) {
		String url = StringUtil.appendGetUrl(getParam,
				HomeConfig.FREE_BUY_INVITE_LIST);
		InviteRecordRequest request = new InviteRecordRequest(this,
				Request.Method.GET, url,
				new InviteRecordResponseListener(this, httpResult),
				new InviteRecordErrorListener(this, httpResult));
		BaseApplication.getInstance().addToRequestQueue(request);
	}

	/**
	 * 功能描述：得到购买结果
	 */
	@Override
	public void freeBuyResult(HashMap<String, String> getParam,
			IHttpResult httpResult) {
		// Nothing in this class links the result query to an earlier freeBuyCode call, so any
		// order identifier has to be passed in getParam.
		String url = StringUtil.appendGetUrl(getParam,
				HomeConfig.FREE_BUY_BUY_RESULT);
		BuyFlagRequest request = new BuyFlagRequest(this,
				Request.Method.GET, url,
				new BuyFlagResponseListener(this, httpResult),
				new BuyFlagErrorListener(this, httpResult));
		BaseApplication.getInstance().addToRequestQueue(request);
	}

}
