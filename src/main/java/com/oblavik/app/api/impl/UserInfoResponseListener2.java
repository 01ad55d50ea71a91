/*
 * Parses the whole reply as a User with Gson and reports it under user, with true and tag 2.
 */
package com.oblavik.app.api.impl;

import android.text.TextUtils;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.bean.User;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取用户信息2
 */
class UserInfoResponseListener2 implements Response.Listener<String> {

    private final IHttpResult callback;
    private final UserImpl owner;

    UserInfoResponseListener2(UserImpl owner, IHttpResult callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        parseResponse(response);
    }

    public void parseResponse(String response) {
        Map<String, Object> map = new HashMap<>();
        // A null or empty reply gives an empty map; a malformed one throws a Gson exception that
        // is not caught, so the callback is skipped.
        if(!TextUtils.isEmpty(response)){
            User user = new Gson().fromJson(response,User.class);
            map.put("user",user);
        }
        callback.result(true, 2, map);
    }
}
