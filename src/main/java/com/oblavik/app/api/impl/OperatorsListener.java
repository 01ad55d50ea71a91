/*
 * Parses the operator list reply for DataOperatorImpl. Gson turns the "list" array into
 * OperatorsBean objects using OperatorsTypeToken, and the result goes to the caller under
 * "operatorsList" with tag 2.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.bean.OperatorsBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 运营商列表的数据回调接口
 *
 */
class OperatorsListener implements Response.Listener<String> {

    final DataOperatorImpl dataOperatorImpl;
    final IHttpResult callback;

    OperatorsListener(DataOperatorImpl dataOperatorImpl, IHttpResult callback) {
        this.dataOperatorImpl = dataOperatorImpl;
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        parseOperatorsList(response);
    }

    public void parseOperatorsList(String content) {
        Map<String, Object> resultMap = new HashMap<>();
        JSONObject object;
        try {
            object = new JSONObject(content);
            // If "list" is absent or null, or the body is not JSON, the map stays empty, yet the
            // callback still reports success.
            if(!object.isNull("list")){
                // getJSONArray throws if "list" is present but is not an array. The catch below
                // handles that, which also leaves the map empty.
                JSONArray array=object.getJSONArray("list");
                Gson gson=new Gson();
                ArrayList<OperatorsBean> list=gson.fromJson(array.toString(),new OperatorsTypeToken(this).getType());
                resultMap.put("operatorsList", list);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        callback.result(true, 2, resultMap);
    }
}
