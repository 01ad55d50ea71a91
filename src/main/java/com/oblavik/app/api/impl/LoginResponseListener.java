/*
 * Parses a login reply: code 100 sets flag true and saves the token, user JSON, is_new, guid and
 * bound email; any other code sets flag false and picks one error text. onResponse passes the text
 * to parseResponse, which reports the resulting map to the callback.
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

/**
 * 登录Listener
 */
class LoginResponseListener implements Response.Listener<String> {

    /**
     * Tagged 1 for the caller. A JSON parse failure still reports success, with "flag" set to
     * false.
     */
    private final IHttpResult callback;
    private final UserImpl owner;

    LoginResponseListener(UserImpl owner, IHttpResult callback) {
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
            // With code absent or null the map stays empty, so callers see no flag key at all.
            if (!resobj.isNull("code")) {
                int code = resobj.getInt("code");
                if(code==100){
                    map.put("flag",true);
                    if(!resobj.isNull("token")){
                        String token = resobj.getString("token");
                        SystemPreferences.save(HomeConfig.KEY_TOKEN, token);
                    }
                    if (!resobj.isNull("userinfo")) {
                        JSONObject object = resobj.getJSONObject("userinfo");
                        // A Gson parse error is not a JSONException, so it is not caught and the
                        // callback is skipped.
                        User user = new Gson().fromJson(object.toString(), User.class);
                        SystemPreferences.save("is_new",user.getIs_new());
                        // guid is stored true only when is_new equals 1.
                        SystemPreferences.save("guid",user.getIs_new()==1);
                        BaseApplication.getInstance().user = user;
                        String userJson = new Gson().toJson(user);
                        SystemPreferences.save(HomeConfig.KEY_USER, userJson);

                        // Removing the key for an empty email stops a previous account's address
                        // from staying stored.
                        if(!TextUtils.isEmpty(user.getEmail())){
                            SystemPreferences.save(HomeConfig.KEY_BIND_EMAIL, user.getEmail());
                        }else{
                            SystemPreferences.remove(HomeConfig.KEY_BIND_EMAIL);
                        }
                    }
                }else{
                    map.put("flag",false);
                    // An errorMsg that is not a JSON object throws here and is caught below,
                    // leaving flag false with no errorMsg.
                    if (!resobj.isNull("errorMsg")) {
                        JSONObject object = resobj.getJSONObject("errorMsg");
                        String password = "";
                        String username = "";
                        if(!object.isNull("password")){
                            password = object.getString("password");
                        }
                        if(!object.isNull("username")){
                            username = object.getString("username");
                        }
                        // username wins when present: {"password":"Wrong"} alone gives Wrong, both
                        // keys give the username text, and neither gives an empty string.
                        String errorMsg = username;
                        if(object.isNull("username")){
                            errorMsg = password;
                        }
                        map.put("errorMsg",errorMsg);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Overwrites an earlier flag true, for example when userinfo is not an object, though
            // a token saved before the failure stays saved.
            map.put("flag",false);
        }
        callback.result(true, 1, map);
    }
}
