/*
 * Parses the usable red-packet list reply. The "list" value becomes RedPacket objects through Gson
 * and PacketListTypeToken and is passed under "pList" with tag 9.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.bean.RedPacket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 可用红包列表的数据回调接口
 *
 */
class PacketListListener implements Response.Listener<String> {

    final CouponsImpl couponsImpl;
    final IHttpResult callback;

    PacketListListener(CouponsImpl couponsImpl, IHttpResult callback) {
        this.couponsImpl = couponsImpl;
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        parsePacketList(response);
    }

    /**
     * 解析可用红包数据
     */
    public void parsePacketList(String content) {
        Map<String, Object> resultMap = new HashMap<>();
        JSONObject object;
        try {
            object = new JSONObject(content);
            if (!object.isNull("list")) {
                // getString yields the array's JSON text when "list" holds an array, so Gson
                // parses it directly without going through JSONArray.
                String jsonStr = object.getString("list");
                Gson gson = new Gson();
                ArrayList<RedPacket> pList = gson.fromJson(jsonStr, new PacketListTypeToken(this).getType());
                resultMap.put("pList", pList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Success is reported even when the body is not JSON, in which case pList is absent from
        // the map.
        callback.result(true, 9, resultMap);
    }
}
