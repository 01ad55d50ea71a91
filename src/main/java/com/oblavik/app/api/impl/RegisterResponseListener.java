/*
 * Parses a registration reply: code 100 sets flag true and stores the token, user JSON, is_new and
 * guid; any other code sets flag false and derives one error text from the errorMsg object. The
 * result map goes to the callback with true and tag 5 once parseResponse finishes, after a caught
 * JSONException too.
 */
package com.oblavik.app.api.impl;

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
 * 注册Listener
 */
class RegisterResponseListener implements Response.Listener<String> {

    private final IHttpResult callback;
    private final UserImpl owner;

    RegisterResponseListener(UserImpl owner, IHttpResult callback) {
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
            // Absent or null code leaves the map empty.
            if (!resobj.isNull("code")) {
                int code = resobj.getInt("code");
                if(code == 100){
                    map.put("flag",true);
                    if(!resobj.isNull("token")){
                        String token = resobj.getString("token");
                        SystemPreferences.save(HomeConfig.KEY_TOKEN, token);
                    }
                    if (!resobj.isNull("userinfo")) {
                        JSONObject object = resobj.getJSONObject("userinfo");
                        // Gson errors are not JSONException and would leave this method without
                        // reaching the callback.
                        User user = new Gson().fromJson(object.toString(), User.class);
                        SystemPreferences.save("is_new",user.getIs_new());
                        // guid becomes true only when is_new equals 1.
                        SystemPreferences.save("guid",user.getIs_new()==1);
                        BaseApplication.getInstance().user = user;
                        String userJson = new Gson().toJson(user);
                        SystemPreferences.save(HomeConfig.KEY_USER, userJson);
                    }
                }else{
                    map.put("flag",false);
                    // Without errorMsg, flag false is reported with no errorMsg key.
                    if (!resobj.isNull("errorMsg")) {
                        JSONObject object = resobj.getJSONObject("errorMsg");
                        String resultJson = object.toString();
                        // Takes the text after the first ':' and any opening '[' or '"', up to
                        // just before the last '.'. For {"a":["Taken."]} that gives Taken.
                        if(resultJson.contains(":")&&resultJson.lastIndexOf(".")>resultJson.indexOf(":")){
                            // The last '.' in the whole object ends the span, so with several
                            // fields the text runs from the first field's value to that final '.'.
                            int endIndex = resultJson.lastIndexOf(".");
                            int startIndex = resultJson.indexOf(":") + 1;
                            // The start never passes endIndex, so substring gets a valid range;
                            // for {"a":"."} the quote is skipped, start meets end and errorMsg is
                            // empty.
                            while (startIndex < endIndex && "[\" ".indexOf(resultJson.charAt(startIndex)) >= 0) {
                                startIndex++;
                            }
                            String errorMsg = resultJson.substring(startIndex,endIndex);
                            map.put("errorMsg",errorMsg);
                        }else{
                            // Used when the error JSON lacks a ':' or has no '.' after it.
                            map.put("errorMsg", "注册失败");
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // flag keeps whatever was already put, so a failure after the success branch began
            // still reports true.
            e.printStackTrace();
        }
        callback.result(true, 5, map);
    }
}
