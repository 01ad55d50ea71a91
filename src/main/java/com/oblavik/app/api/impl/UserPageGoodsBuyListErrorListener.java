/*
 * Reports any Volley failure of the purchase-record request to the callback as failure with tag 1
 * and a fixed server-busy retry message.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.oblavik.app.api.IHttpResult;

class UserPageGoodsBuyListErrorListener implements Response.ErrorListener {

	final UserPageImpl userImpl;
	final IHttpResult callback;
	
	UserPageGoodsBuyListErrorListener(UserPageImpl userImpl,IHttpResult callback){
		this.userImpl = userImpl;
		this.callback = callback;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		callback.result(false, 1, "服务器繁忙，请重试！");
	}

}
