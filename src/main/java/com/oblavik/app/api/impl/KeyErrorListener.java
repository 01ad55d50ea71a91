/*
 * Reports any Volley failure of the key request as a failed result with tag 7 and a server-busy
 * message, doing nothing when no callback was given.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.oblavik.app.api.IHttpResult;

class KeyErrorListener implements Response.ErrorListener {

	final UserImpl userImpl;
	final IHttpResult callback;
	
	KeyErrorListener(UserImpl userImpl,IHttpResult callback){
		this.userImpl = userImpl;
		this.callback = callback;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		if(callback != null){
			callback.result(false, 7, "服务器繁忙，请重试！");
		}
	}

}
