/*
 * Reduces a Volley reply to one flag: onResponse hands the body to parseCommentResponse, which
 * calls back with tag 1, the tag CommentErrorListener uses for failures.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.oblavik.app.api.IHttpResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class CommentListener implements Response.Listener<String> {
	final ShareImpl shareImpl;
	final IHttpResult callback;
	
	
	CommentListener(ShareImpl shareImpl, IHttpResult callback) {
		this.shareImpl = shareImpl;
		this.callback = callback;
	}
	@Override
	public void onResponse(String response) {
		parseCommentResponse(response);
	}

	public void parseCommentResponse(String response) {
		// Stays false unless the JSON has a non-null code equal to 100; parse errors are printed
		// and also leave it false.
		boolean isCommentSuc = false;
		try {
			JSONObject jsonObject = new JSONObject(response);
			if (!jsonObject.isNull("code")) {
				int code = jsonObject.getInt("code");
				if (code == 100) {
					isCommentSuc = true;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("isCommentSuc", isCommentSuc);
		// True even when parsing failed; the outcome is only in isCommentSuc.
		callback.result(true, 1, data);
	}

}
