/*
 * Sends any Volley failure of the logout request to the callback as failure with tag 6 and a
 * server-busy message, skipping a null callback.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.oblavik.app.api.IHttpResult;

class LogoutErrorListener implements Response.ErrorListener {

	final UserImpl userImpl;
	final IHttpResult callback;
	
	LogoutErrorListener(UserImpl userImpl,IHttpResult callback){
		this.userImpl = userImpl;
		this.callback = callback;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		if(callback != null){
			callback.result(false, 6, "服务器繁忙，请重试！");
		}
	}

}
