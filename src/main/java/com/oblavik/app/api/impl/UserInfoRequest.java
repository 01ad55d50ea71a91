/*
 * Volley string request for the user-info call; it adds nothing to StringRequest except a stored
 * UserImpl reference.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

/**
 * 用户信息
 */
class UserInfoRequest extends StringRequest {

	final UserImpl userImpl;
	
	UserInfoRequest(UserImpl userImpl,int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		this.userImpl = userImpl;
	}

}
