/*
 * Sends the user page list requests: each method appends the given parameters to a HomeConfig
 * endpoint as a GET query, wraps it in a request whose success and error listeners share the
 * caller's callback, and adds it to the application's request queue. Each call returns at once,
 * and results reach the callback later from whichever listener Volley invokes.
 */
package com.oblavik.app.api.impl;

import android.util.Log;

import com.android.volley.Request;
import com.oblavik.app.BaseApplication;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.api.IUserPage;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.utils.StringUtil;

import java.util.HashMap;

public class UserPageImpl implements IUserPage {

    /**
     * The listener pair is built per call, so concurrent calls each keep their own callback.
     */
    @Override
    public void userpageGoodsBuyList(HashMap<String, String> params, IHttpResult callback) {
        String url = StringUtil.appendGetUrl(params, HomeConfig.USERPAGE_GOODS_BUY_LIST);
        UserPageGoodsBuyListRequest request = new UserPageGoodsBuyListRequest(UserPageImpl.this, Request.Method.GET, url, new UserPageGoodsBuyListListener(UserPageImpl.this, callback), new UserPageGoodsBuyListErrorListener(UserPageImpl.this, callback));
        // Nothing is sent until the request is queued here.
        BaseApplication.getInstance().addToRequestQueue(request);
    }

    @Override
    public void userpageProductList(HashMap<String, String> params, IHttpResult callback) {
        String url = StringUtil.appendGetUrl(params, HomeConfig.USERPAGE_PRODUCT_LIST);
        // Logs the full built URL at debug level before the request is queued.
        Log.d("cyd", url);
        UserPageGoodsRequest request = new UserPageGoodsRequest(UserPageImpl.this, Request.Method.GET, url, new GoodsListResponseListener(UserPageImpl.this, callback), new GoodsListErrorListener(UserPageImpl.this, callback));
        BaseApplication.getInstance().addToRequestQueue(request);
    }

    @Override
    public void userpagePkRecords(HashMap<String, String> params, IHttpResult callback) {
        String url = StringUtil.appendGetUrl(params, HomeConfig.USERPAGE_PK_LIST);
        UserPagePkRequest request = new UserPagePkRequest(UserPageImpl.this, Request.Method.GET, url, new PkRecordListResponseListener(UserPageImpl.this, callback), new PkRecordListErrorListener(UserPageImpl.this, callback));
        BaseApplication.getInstance().addToRequestQueue(request);
    }

    @Override
    public void userpageShareList(HashMap<String, String> params, IHttpResult callback) {
        String url = StringUtil.appendGetUrl(params, HomeConfig.USERPAGE_SHARE_LIST);
        UserPageShareListRequest request = new UserPageShareListRequest(UserPageImpl.this, Request.Method.GET, url, new ShaiDanListResponseListener(UserPageImpl.this, callback), new UserPageShareListErrorListener(UserPageImpl.this, callback));
        BaseApplication.getInstance().addToRequestQueue(request);
    }

}
