/*
 * Parses a list of card secrets into a map of isCheck, kaMi and type and reports it under tag 5.
 * Unlike KaMiBeanListener, a parse error gives success false with the retry message and no map, so
 * the caller gets either a complete map or a string.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.bean.KaMiBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卡密列表
 */

class KaMiListListener implements Response.Listener<String>{
    KaMiListListener(RecordImpl recordImpl, IHttpResult callback) {
        this.recordImpl = recordImpl;
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        parseKaMiList(response);
    }
    public void parseKaMiList(String json){
        Map<String,Object> map = new HashMap<>();
        try{
            JSONObject object = new JSONObject(json);
            boolean isCheck = false;
            // Only code 100 reads list: {"code":100,"list":[...]} fills kaMi, while any other code
            // leaves kaMi out and isCheck false.
            if (!object.isNull("code") && object.getInt("code") == 100) {
                isCheck = true;
                if (!object.isNull("list")) {
                    JSONArray array = object.getJSONArray("list");
                    // The array is turned back into text and decoded as ArrayList<KaMiBean>
                    // through KaMiListTypeToken. A non-array list throws from getJSONArray first.
                    ArrayList<KaMiBean> kamiList = new Gson().fromJson(array.toString(), new KaMiListTypeToken(this).getType());
                    map.put("kaMi", kamiList);
                }
            }
            map.put("isCheck",isCheck);
            // type is read for any code, as in KaMiBeanListener.
            if(!object.isNull("type")){
                String type = object.getString("type");
                map.put("type",type);
            }
        }catch (JSONException | JsonParseException e){
            e.printStackTrace();
            callback.result(false, 5, "服务器繁忙，请重试！");
            return;
        }

        callback.result(true, 5, map);
    }




    final RecordImpl recordImpl;
    final IHttpResult callback;
}
