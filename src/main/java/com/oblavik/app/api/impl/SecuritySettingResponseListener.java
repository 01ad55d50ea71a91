/*
 * Volley success listener that maps the security-setting reply onto SecutitySettingMsgBean with
 * Gson and reports the bean to the callback with code 2.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.bean.SecutitySettingMsgBean;

/**
 * 安全设置信息接口
 */
class SecuritySettingResponseListener implements Response.Listener {
    final InfoImpl owner;
    final IHttpResult callback;

    SecuritySettingResponseListener(InfoImpl infoImpl, IHttpResult iHttpResult) {
        this.owner = infoImpl;
        this.callback = iHttpResult;
    }

    @Override
    public void onResponse(Object obj) {
        parseResponse((String) obj);
    }

    /**
     * 解析安全设置信息结果
     */
    public void parseResponse(String result) {
        // Gson maps the whole body onto the bean; malformed JSON is reported to the callback
        // as a failure.
        SecutitySettingMsgBean bean;
        try {
            // Catching JsonParseException also covers JsonSyntaxException, which Gson throws for
            // malformed text or type mismatches.
            bean = new Gson().fromJson(result, SecutitySettingMsgBean.class);
        } catch (JsonParseException e) {
            this.callback.result(false, 2, "服务器繁忙，请重试！");
            return;
        }
        // Gson returns null for an empty body, so callers can receive success true with a null
        // bean and must check for it.
        this.callback.result(true, 2, bean);
    }
}
