/*
 * Turns any Volley failure of the winning request into a failed callback result with tag 2 and a
 * fixed server-busy retry message.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.oblavik.app.api.IHttpResult;

/**
 * 中奖信息
 */
class WinningErrorListener implements Response.ErrorListener {

	final UserImpl userImpl;
	final IHttpResult callback;
	
	WinningErrorListener(UserImpl userImpl,IHttpResult callback){
		this.userImpl = userImpl;
		this.callback = callback;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		callback.result(false, 2, "服务器繁忙，请重试！");
	}

}
