/*
 * Reports a failed paged share-list request as false with code 2, the same code
 * PublishGoodsPageListListener uses, with a fixed retry message.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.oblavik.app.api.IHttpResult;

//全部人晒单列表错误处理
class PublishGoodsPageErrorListener implements Response.ErrorListener {
	final PeriodImpl owner;
	final IHttpResult callback;

	PublishGoodsPageErrorListener(PeriodImpl owner, IHttpResult callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onErrorResponse(VolleyError errorMsg) {
		callback.result(false, 2, "服务器繁忙，请重试！");
	}
}
