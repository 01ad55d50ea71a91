/*
 * Parses a grow-up task response into a map of isCheck, list and msg, and reports it under tag 3
 * with success true. Unlike the listeners tied to RecordImpl, this one belongs to ActiveImpl. It
 * catches both org.json and Gson parse errors and delivers whatever map was built before the
 * error.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.bean.GrowUpTaskBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 成长值任务
 */
class GrowUpTaskListener implements Response.Listener<String>{
    GrowUpTaskListener(ActiveImpl activeImpl, IHttpResult callback) {
        this.activeImpl = activeImpl;
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        parseGrowUpTask(response);
    }
    public void parseGrowUpTask(String json){
        Map<String,Object> map = new HashMap<>();
        try{
            JSONObject object = new JSONObject(json);
            boolean isCheck;
            if (!object.isNull("code")) {
                // {"code":101} gives isCheck false, and {"code":100} gives true.
                isCheck = object.getInt("code") == 100;
                // the task list is read whenever a code is present, even on failure
                if (!object.isNull("list")) {
                    // list is decoded as one GrowUpTaskBean object, not an array. If Gson throws
                    // here, isCheck is never put, because it is added after this step.
                    GrowUpTaskBean bean = new Gson().fromJson(object.getString("list"), GrowUpTaskBean.class);
                    map.put("list", bean);
                }
            } else {
                // A missing or null code gives isCheck false, and list is then skipped.
                isCheck = false;
            }
            map.put("isCheck",isCheck);
            if(!object.isNull("msg")){
                String msg = object.getString("msg");
                map.put("msg", msg);
            }
        }catch (JSONException | JsonParseException e){
            e.printStackTrace();
        }
        // Runs after the catch as well, so a body that is not JSON still arrives as success true
        // with an empty map.
        callback.result(true, 3, map);
    }

    final ActiveImpl activeImpl;
    final IHttpResult callback;
}
