/*
 * Fetches the operator list with one GET by appending the parameter map to the DATA_OPERATOR
 * endpoint. It reports to the caller's IHttpResult through OperatorsListener or
 * OperatorsErrorListener.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Request;
import com.oblavik.app.BaseApplication;
import com.oblavik.app.api.IData;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.utils.StringUtil;

import java.util.HashMap;

public class DataOperatorImpl implements IData {

	/**
	 * 功能描述：得到运营商列表
	 */
	@Override
	public void getOperatorList(HashMap<String, String> getParam,
			IHttpResult httpResult) {
		String url = StringUtil.appendGetUrl(getParam,HomeConfig.DATA_OPERATOR);
		OperatorsRequest request = new OperatorsRequest(this,
				Request.Method.GET, url,
				new OperatorsListener(this, httpResult),
				new OperatorsErrorListener(this, httpResult));
		// The method returns as soon as the request is queued; the list arrives only through the
		// listeners.
		BaseApplication.getInstance().addToRequestQueue(request);			
	}

}
