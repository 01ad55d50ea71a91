/*
 * Handles a reply through the xutils RequestCallBack API: onSuccess reduces the JSON body to an
 * isUploadSuc flag plus the server msg, and onFailure reports a fixed retry message string; both
 * use tag 1.
 */
package com.oblavik.app.api.impl;

import com.oblavik.app.api.IHttpResult;
import com.oblavik.xutils.exception.HttpException;
import com.oblavik.xutils.http.ResponseInfo;
import com.oblavik.xutils.http.callback.RequestCallBack;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class ShareImgUploadCallback extends RequestCallBack<String> {
	final ShareImpl shareImpl;
	final IHttpResult callback;
	
	
	ShareImgUploadCallback(ShareImpl shareImpl, IHttpResult callback) {
		super();
		this.shareImpl = shareImpl;
		this.callback = callback;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		String response = responseInfo.result;
		Map<String, Object> map = null;
		try {
			// The map exists before parsing, so a body that is not JSON still yields a non-null
			// map, just empty.
			map = new HashMap<String, Object>();
			JSONObject jsonObject = new JSONObject(response);
			boolean isUploadSuc = false;
			if (!jsonObject.isNull("code")) {
				int code = jsonObject.getInt("code");
				if (code == 100) {
					isUploadSuc = true;
				}
			}
			map.put("isUploadSuc", isUploadSuc);
			if(!jsonObject.isNull("msg")){
				String msg = jsonObject.getString("msg");
				map.put("msg", msg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// True means a reply arrived; isUploadSuc is true only when code is non-null and equals
		// 100, and msg is put only when present.
		callback.result(true, 1, map);
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		callback.result(false, 1, "服务器繁忙，请重试！");
	}

}
