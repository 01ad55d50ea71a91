/*
 * Parses a bind reply and, when its state is 1, stores the returned token and user in preferences
 * and on the application before reporting. onResponse hands the raw text to parseResponse, which
 * ends by calling the callback with true, tag 5 and a Map holding isBind, or an empty Map when
 * state is absent or the JSON fails to parse.
 */
package com.oblavik.app.api.impl;

import android.text.TextUtils;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.oblavik.app.BaseApplication;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.bean.User;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.db.SystemPreferences;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class BindResponseListener implements Response.Listener<String> {

    private final IHttpResult callback;
    private final UserImpl owner;

    BindResponseListener(UserImpl owner, IHttpResult callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        parseResponse(response);
    }

    public void parseResponse(String response) {
        Map<String, Object> map = new HashMap<>();
        try {
            JSONObject resobj = new JSONObject(response);
            // A missing or null state leaves the map empty; a non-numeric state throws and is
            // caught below, and the callback still runs.
            if (!resobj.isNull("state")) {
                int state = resobj.getInt("state");
                boolean isBind = false;
                if (state == 1) {
                    isBind = true;
                    // The token is saved before the user fields, so it stays stored even if
                    // handling userinfo fails afterwards.
                    if (!resobj.isNull("token")) {
                        String token = resobj.getString("token");
                        SystemPreferences.save(HomeConfig.KEY_TOKEN, token);
                    }
                    if (!resobj.isNull("userinfo")) {
                        // Gson exceptions are not JSONException, so a malformed userinfo escapes
                        // this method and the callback is not called.
                        User user = new Gson().fromJson(resobj.getString("userinfo"), User.class);
                        SystemPreferences.save("is_new",user.getIs_new());
                        BaseApplication.getInstance().user = user;
                        String userJson = new Gson().toJson(user);
                        SystemPreferences.save(HomeConfig.KEY_USER, userJson);
                        // Clearing the key when email is empty keeps a previously bound address
                        // from outliving this user.
                        if(!TextUtils.isEmpty(user.getEmail())){
                            SystemPreferences.save(HomeConfig.KEY_BIND_EMAIL, user.getEmail());
                        }else{
                            SystemPreferences.remove(HomeConfig.KEY_BIND_EMAIL);
                        }
                    }
                }
                map.put("isBind", isBind);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback.result(true, 5, map);
    }
}
