/*
 * Volley error callback for the PK-record list request: any failure is passed to the stored
 * IHttpResult as a failed result with code 10 and a fixed retry message.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.oblavik.app.api.IHttpResult;

class PkRecordListErrorListener implements Response.ErrorListener{

	final IHttpResult resultCallback;
	final UserPageImpl pageImpl;
	
	PkRecordListErrorListener(UserPageImpl pageImpl, IHttpResult resultCallback){
		this.pageImpl = pageImpl;
		this.resultCallback = resultCallback;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		resultCallback.result(false, 10, "服务器繁忙，请重试！");
	}

}
