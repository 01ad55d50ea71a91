/*
 * Parses a code/msg response into a map and reports it under tag 4 with success true, even when
 * the JSON cannot be parsed. CardOperatorsErrorListener reports the same tag with false.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.oblavik.app.api.IHttpResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class CardOperatorsListener implements Response.Listener<String>{
    CardOperatorsListener(RecordImpl recordImpl, IHttpResult callback) {
        this.recordImpl = recordImpl;
        this.callback = callback;
    }
    @Override
    public void onResponse(String response) {
        parseCheckResponse(response);
    }
    public void parseCheckResponse(String json){
        // Prints the raw response body to standard output before parsing.
        System.out.println(json);
        Map<String,Object> map = new HashMap<>();
        try{
            JSONObject object = new JSONObject(json);
            // Only a present, non-null code equal to 100 counts: {"code":100,"msg":"ok"} gives
            // isCheck true and msg "ok", while {"code":200} gives false and no msg.
            boolean isCheck = !object.isNull("code") && object.getInt("code") == 100;
            map.put("isCheck",isCheck);
            if(!object.isNull("msg")){
                String msg = object.getString("msg");
                map.put("msg",msg);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        callback.result(true, 4, map);
    }

    final RecordImpl recordImpl;
    final IHttpResult callback;
}
