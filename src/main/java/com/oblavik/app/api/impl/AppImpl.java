/*
 * Sends app-level requests by queuing one request per call on BaseApplication's shared queue, each
 * with a matched success and error listener. Most methods are GETs whose parameters go into the
 * URL and whose outcome reaches the caller's IHttpResult. appStart is different: it is a POST that
 * sends its parameters as the body, and its listeners get no callback object. No state is kept, so
 * calls are independent.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Request;
import com.oblavik.app.BaseApplication;
import com.oblavik.app.api.IApp;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.utils.StringUtil;

import java.util.HashMap;

/**
 * 应用相关操作实现类
 *
 */
public class AppImpl implements IApp {

	/**
	 * The pay-type list comes from the APP_SDK endpoint, and the outcome is reported to httpResult
	 * through PayTypeListener or PayTypeErrorListener.
	 */
	@Override
	public void getPayList(HashMap<String, String> getParam,
			IHttpResult httpResult) {
		String url = StringUtil.appendGetUrl(getParam,HomeConfig.APP_SDK);
		PayTypeRequest request = new PayTypeRequest(this, Request.Method.GET,
				url,new PayTypeListener(this, httpResult),
					new PayTypeErrorListener(this, httpResult));
		BaseApplication.getInstance().addToRequestQueue(request);	
	}

	/**
	 * 软件版本更新
	 */
	@Override
	public void getAppUpdate(HashMap<String, String> getParam,
			IHttpResult httpResult) {
		String url = StringUtil.appendGetUrl(getParam,HomeConfig.APP_UPDATE);
		StatRequest request = new StatRequest(this, Request.Method.GET, 
				url,new SoftVersionListener(this, httpResult), 
				new SoftVersionErrorListener(this, httpResult));
		BaseApplication.getInstance().addToRequestQueue(request);			
	}

	/**
	 * 启动APP上报数据
	 */
	@Override
	public void appStart(HashMap<String, String> postParam) {
		// The endpoint is used with no query string, and postParam is handed to AppParamsRequest
		// for the body. StatListener and StatErrorListener are built with only this, so the caller
		// of appStart receives no result either way.
		AppParamsRequest request = new AppParamsRequest(this,
				Request.Method.POST,
				HomeConfig.APP_START,new StatListener(this),
				new StatErrorListener(this),postParam);
		BaseApplication.getInstance().addToRequestQueue(request);	
	}
	
	/**
	 * 应用登录接口
	 */
	@Override
	public void appLogin(HashMap<String, String> getParam,
			IHttpResult httpResult) {
		String url = StringUtil.appendGetUrl(getParam,HomeConfig.APP_LOGIN);
		// Login goes over GET, so every login value the server needs is carried in the URL query
		// built from getParam.
		AppLoginTypeRequest request = new AppLoginTypeRequest(this,
				Request.Method.GET,
				url,new LoginTypeListener(this, httpResult),
				new LoginTypeErrorListener(this, httpResult));
		BaseApplication.getInstance().addToRequestQueue(request);
	}

	/**
	 * 同步新消息
	 */
	@Override
	public void appNewPm(HashMap<String, String> getParam,
			IHttpResult httpResult) {
		String url = StringUtil.appendGetUrl(getParam,HomeConfig.APP_NEW_PM);
		NewPmRequest request = new NewPmRequest(this,
				Request.Method.GET,
				url,new NewPmListener(this, httpResult),
				new NewPmErrorListener(this, httpResult));
		BaseApplication.getInstance().addToRequestQueue(request);			
	}

	/**
	 * 获取开屏图
	 */
	@Override
	public void appOpenpic(HashMap<String, String> getParam,
			IHttpResult httpResult) {
		// The start-page picture request reports back through StartPageListener on success or
		// StartPageErrorListener on failure, both holding httpResult.
		String url = StringUtil.appendGetUrl(getParam,HomeConfig.APP_OPENPIC);
		StartPageRequest request = new StartPageRequest(this,
				Request.Method.GET,
				url,new StartPageListener(this, httpResult),
				new StartPageErrorListener(this, httpResult));
		BaseApplication.getInstance().addToRequestQueue(request);				
	}

}
