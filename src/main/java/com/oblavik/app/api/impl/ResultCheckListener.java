/*
 * Parses a code/result response into isCheck and an optional result string, and reports the map
 * under tag 6 with success true. Only a JSONException is caught, and after one the callback still
 * runs with whatever the map holds.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.oblavik.app.api.IHttpResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class ResultCheckListener implements Response.Listener<String>{
    ResultCheckListener(RecordImpl recordImpl, IHttpResult callback) {
        this.recordImpl = recordImpl;
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        parseResultCheck(response);
    }
    public void parseResultCheck(String json){
        Map<String,Object> map = new HashMap<>();
        try{
            JSONObject object = new JSONObject(json);
            boolean isCheck = false;
            // {"code":100,"result":"ok"} gives isCheck true and result "ok". {"code":100} gives
            // isCheck true and no result. Any other code gives only isCheck false.
            if(!object.isNull("code") && object.getInt("code") == 100) {
                isCheck = true;
                if(!object.isNull("result")){
                    String result = object.getString("result");
                    map.put("result",result);
                }
            }
            map.put("isCheck",isCheck);
        }catch (JSONException e){
            e.printStackTrace();
        }

        callback.result(true, 6, map);
    }




    final RecordImpl recordImpl;
    final IHttpResult callback;
}
