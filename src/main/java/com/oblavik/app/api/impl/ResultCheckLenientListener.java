/*
 * Parses a code/result response into isCheck and an optional result string, and reports it under
 * tag 6 with success true. It differs from ResultCheckListener only in catching every Exception
 * rather than just JSONException.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.oblavik.app.api.IHttpResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class ResultCheckLenientListener implements Response.Listener<String>{
    ResultCheckLenientListener(RecordImpl recordImpl, IHttpResult callback) {
        this.recordImpl = recordImpl;
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        parseResultCheckLenient(response);
    }
    public void parseResultCheckLenient(String json){
        Map<String,Object> map = new HashMap<>();
        try{
            JSONObject object = new JSONObject(json);
            boolean isCheck = false;
            // {"code":100,"result":"ok"} gives isCheck true and result "ok". A code other than 100
            // skips result even if it is present.
            if(!object.isNull("code") && object.getInt("code") == 100) {
                isCheck = true;
                if(!object.isNull("result")){
                    String result = object.getString("result");
                    map.put("result",result);
                }
            }
            map.put("isCheck",isCheck);
        }catch (Exception e){
            e.printStackTrace();
        }
        callback.result(true, 6, map);
    }

    final RecordImpl recordImpl;
    final IHttpResult callback;
}
