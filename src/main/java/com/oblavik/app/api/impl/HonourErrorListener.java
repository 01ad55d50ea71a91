/*
 * Volley error callback for the honour request: any failure is passed to the stored IHttpResult as
 * a failed result with code 4 and a fixed retry message.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.oblavik.app.api.IHttpResult;

class HonourErrorListener implements Response.ErrorListener{

	final IHttpResult resultCallback;
	final ActiveImpl activeImpl;
	
	HonourErrorListener(ActiveImpl impl, IHttpResult callback){
		this.activeImpl = impl;
		this.resultCallback = callback;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		resultCallback.result(false, 4, "服务器繁忙，请重试！");
	}

}
