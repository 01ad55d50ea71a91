/*
 * Maps any Volley failure of the check request to a failed callback result with tag 14 and a fixed
 * server-busy retry message.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.oblavik.app.api.IHttpResult;

class CheckErrorListener implements Response.ErrorListener {

	final ActiveImpl userImpl;
	final IHttpResult callback;
	
	CheckErrorListener(ActiveImpl userImpl,IHttpResult callback){
		this.userImpl = userImpl;
		this.callback = callback;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		callback.result(false, 14, "服务器繁忙，请重试！");
	}

}
