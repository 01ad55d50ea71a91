/*
 * Parses a single card-secret response. On code 100 it decodes list into one KaMiBean, and it
 * reads type whatever the code is. The map goes out under tag 5 with success true, and the catch
 * takes any Exception, Gson errors included.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.bean.KaMiBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 卡密
 */
class KaMiBeanListener implements Response.Listener<String>{
    KaMiBeanListener(RecordImpl recordImpl, IHttpResult callback) {
        this.recordImpl = recordImpl;
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        parseKaMiBean(response);
    }
    public void parseKaMiBean(String json){
        Map<String,Object> map = new HashMap<>();
        try{
            JSONObject object = new JSONObject(json);
            boolean isCheck = false;
            // The bean is read only on success: {"code":100,"list":{...}} yields bean, while
            // {"code":300,"list":{...}} yields none.
            if (!object.isNull("code") && object.getInt("code") == 100) {
                isCheck = true;
                if (!object.isNull("list")) {
                    String list = object.getString("list");
                    KaMiBean bean = new Gson().fromJson(list, KaMiBean.class);
                    map.put("bean", bean);
                }
            }
            map.put("isCheck",isCheck);
            // type is copied for any code, so a failed check can still carry a type.
            if(!object.isNull("type")){
                String type = object.getString("type");
                map.put("type",type);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        callback.result(true, 5, map);
    }




    final RecordImpl recordImpl;
    final IHttpResult callback;
}
