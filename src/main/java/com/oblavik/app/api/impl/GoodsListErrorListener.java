/*
 * Volley error callback for the goods-list request: any failure is passed to the stored
 * IHttpResult as a failed result with code 5 and a fixed retry message.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.oblavik.app.api.IHttpResult;

class GoodsListErrorListener implements Response.ErrorListener{

	final IHttpResult resultCallback;
	final UserPageImpl pageImpl;
	
	GoodsListErrorListener(UserPageImpl pageImpl, IHttpResult resultCallback){
		this.pageImpl = pageImpl;
		this.resultCallback = resultCallback;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		resultCallback.result(false, 5, "服务器繁忙，请重试！");
	}

}
