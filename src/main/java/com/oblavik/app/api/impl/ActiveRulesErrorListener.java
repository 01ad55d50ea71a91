/*
 * Volley error callback for the active-rules request: any failure, whatever the VolleyError,
 * reaches the stored IHttpResult as a failed result with code 1 and a fixed retry message.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.oblavik.app.api.IHttpResult;

class ActiveRulesErrorListener implements Response.ErrorListener{

	final IHttpResult resultCallback;
	final ActiveImpl activeImpl;
	
	ActiveRulesErrorListener(ActiveImpl impl, IHttpResult callback){
		this.activeImpl = impl;
		this.resultCallback = callback;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		resultCallback.result(false, 1, "服务器繁忙，请重试！");
	}

}
