/*
 * Reads only the code field of the response and reports a map holding isCheck under tag 9. Success
 * is reported as true even if the JSON cannot be parsed.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.oblavik.app.api.IHttpResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class CodeCheckListener implements Response.Listener<String>{
    CodeCheckListener(RecordImpl recordImpl, IHttpResult callback) {
        this.recordImpl = recordImpl;
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        parseCodeCheck(response);
    }
    public void parseCodeCheck(String json){
        Map<String,Object> map = new HashMap<>();
        try{
            JSONObject object = new JSONObject(json);
            boolean isCheck = false;
            // {"code":100} sets isCheck true, while {"code":0} or a missing or null code leaves it
            // false.
            if(!object.isNull("code") && object.getInt("code") == 100) isCheck = true;
            map.put("isCheck",isCheck);
        }catch (JSONException e){
            e.printStackTrace();
        }

        callback.result(true, 9, map);
    }




    final RecordImpl recordImpl;
    final IHttpResult callback;
}
