/*
 * Reduces a Volley reply to one flag: onResponse hands the body to parseEditResponse, which calls
 * back with tag 2, the tag EditErrorListener uses for failures.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.oblavik.app.api.IHttpResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class EditListener implements Response.Listener<String> {
	final ShareImpl shareImpl;
	final IHttpResult callback;

	EditListener(ShareImpl shareImpl, IHttpResult callback) {
		this.shareImpl = shareImpl;
		this.callback = callback;
	}

	@Override
	public void onResponse(String response) {
		parseEditResponse(response);
	}

	public void parseEditResponse(String response) {
		// Stays false unless the JSON has a non-null code equal to 100; parse errors are printed
		// and also leave it false.
		boolean isEditSuc = false;
		try {
			JSONObject jsonObject = new JSONObject(response);
			if (!jsonObject.isNull("code")) {
				int code = jsonObject.getInt("code");
				if (code == 100) {
					isEditSuc = true;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("isEditSuc", isEditSuc);
		// True even when parsing failed; the outcome is only in isEditSuc.
		callback.result(true, 2, data);
	}

}
