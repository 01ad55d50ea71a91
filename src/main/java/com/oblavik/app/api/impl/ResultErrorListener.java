/*
 * Reports any Volley failure as a failed result with tag 1 and a server-busy retry message, doing
 * nothing when the callback is null.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.oblavik.app.api.IHttpResult;

class ResultErrorListener implements Response.ErrorListener {

	final UserImpl userImpl;
	final IHttpResult callback;
	
	ResultErrorListener(UserImpl userImpl,IHttpResult callback){
		this.userImpl = userImpl;
		this.callback = callback;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		if(callback != null){
			callback.result(false, 1, "服务器繁忙，请重试！");
		}
	}

}
