/*
 * Parses a points detail response: list becomes accountList, a list of
 * IntegralDetailsBean.ListBean decoded through IntegralListTypeToken, and totalPoints is read as
 * an int. The map goes out under tag 1 with success true whether or not parsing worked.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.bean.IntegralDetailsBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析积分详情列表
 */
class IntegralListListener implements Response.Listener<String> {
    IntegralListListener(RecordImpl recordImpl, IHttpResult callback) {
        this.recordImpl = recordImpl;
        this.callback = callback;
    }


    @Override
    public void onResponse(String response) {
        parseIntegralList(response);
    }

    public void parseIntegralList(String json) {
        Map<String,Object> map = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            if (!object.isNull("list")) {
                // A list that is present but not a JSON array throws here, so the map then holds
                // neither accountList nor totalPoints.
                JSONArray array = object.getJSONArray("list");
                ArrayList<IntegralDetailsBean.ListBean> accountList = new Gson().fromJson(array.toString(), new IntegralListTypeToken(this).getType());
                map.put("accountList", accountList);
            }
            // For example {"totalPoints":20} gives a map with only totalPoints 20.
            if (!object.isNull("totalPoints")) map.put("totalPoints", object.getInt("totalPoints"));
        } catch (JSONException e) {
            // Only JSONException is handled, and the partial map is still delivered below.
            e.printStackTrace();
        }
        callback.result(true, 1, map);
    }

    final RecordImpl recordImpl;
    final IHttpResult callback;
}
