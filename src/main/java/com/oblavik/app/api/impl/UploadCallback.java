/*
 * xUtils upload callback that reads the server's JSON reply into a map with an upload flag and an
 * optional basename, and reports both outcomes with code 7.
 */
package com.oblavik.app.api.impl;

import com.oblavik.app.api.IHttpResult;
import com.oblavik.xutils.exception.HttpException;
import com.oblavik.xutils.http.ResponseInfo;
import com.oblavik.xutils.http.callback.RequestCallBack;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传结果回调
 */
class UploadCallback extends RequestCallBack<String> {
    final InfoImpl owner;
    final IHttpResult callback;

    UploadCallback(InfoImpl infoImpl, IHttpResult iHttpResult) {
        this.owner = infoImpl;
        this.callback = iHttpResult;
    }

    @Override 
    public void onSuccess(ResponseInfo<String> responseInfo) {
        String mContent = responseInfo.result;
        HashMap map = null;
        try {
            map = new HashMap();
            JSONObject jSONObject = new JSONObject(mContent);
            // isUploadSuc is true only when "error" is present and equals 0; a missing error key
            // or a value such as 1 gives false.
            map.put("isUploadSuc", (jSONObject.isNull("error") || jSONObject.getInt("error") != 0) ? false : true);
            if (!jSONObject.isNull("basename")) {
                map.put("basename", jSONObject.getString("basename"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The map is created before parsing, so it is never null here, but invalid JSON can leave
        // it empty while success is still true.
        this.callback.result(true, 7, map);
    }

    @Override 
    public void onFailure(HttpException httpException, String str) {
        // Transport failures ignore the exception and its message and report success false with
        // the fixed retry text.
        this.callback.result(false, 7, "服务器繁忙，请重试！");
    }
}
