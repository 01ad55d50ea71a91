/*
 * Parses the user-info body into a User with Gson and returns it under "user". It also copies the
 * avatar and nickname into the application's current user, which is then saved as JSON to
 * SystemPreferences under HomeConfig.KEY_USER.
 */
package com.oblavik.app.api.impl;

import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.oblavik.app.BaseApplication;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.bean.User;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.db.SystemPreferences;

import java.util.HashMap;
import java.util.Map;

class UserInfoResponseListener implements Response.Listener<String> {

	final IHttpResult callback;
	final InfoImpl impl;

	UserInfoResponseListener(InfoImpl apiParams, IHttpResult callbacker) {
		impl = apiParams;
		callback = callbacker;
	}

	@Override
	public void onResponse(String response) {
		parseUserInfo(response);
	}

	/**
	 * 个人信息
	 */
	public void parseUserInfo(String result) {
		Map<String, Object> resultMap = new HashMap<String, Object>();
		if (!TextUtils.isEmpty(result)) {
			User user = new Gson().fromJson(result, User.class);
			resultMap.put("user", user);
			Log.d("cyd", "server"+user.getNickname());
			// 更新当前用户并保存
			User temp = BaseApplication.getInstance().user;
			temp.setAvatar(user.getAvatar());// 头像
			 temp.setNickname(user.getNickname());// 名字
			 BaseApplication.getInstance().user = temp;
			String saveData = new Gson().toJson(temp);
			SystemPreferences.save(HomeConfig.KEY_USER, saveData);

		}
		// An empty body skips parsing and the save, yielding an empty map with success.
		callback.result(true, 5, resultMap);
	}

}
