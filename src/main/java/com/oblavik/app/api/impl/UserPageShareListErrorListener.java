/*
 * Reports any Volley failure of the share-list request to the callback as failure with tag 4 and a
 * fixed server-busy retry message.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.oblavik.app.api.IHttpResult;

class UserPageShareListErrorListener implements Response.ErrorListener {

	final UserPageImpl userImpl;
	final IHttpResult callback;
	
	UserPageShareListErrorListener(UserPageImpl userImpl,IHttpResult callback){
		this.userImpl = userImpl;
		this.callback = callback;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		callback.result(false, 4, "服务器繁忙，请重试！");
	}

}
