/*
 * Fetches order details from two endpoints, GET_ORDER_INFO and GET_ACT_ORDE_INFO. Each is a GET
 * whose URL StringUtil.appendGetUrl builds from the caller's params, and each is queued on the
 * application's shared queue. The two calls use separate request and listener classes, the Alt
 * variants serving the second, so a change to one reply's handling leaves the other alone.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Request;
import com.oblavik.app.BaseApplication;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.api.IOrder;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.utils.StringUtil;

import java.util.HashMap;

public class OrderImpl implements IOrder {

    public OrderImpl() {

    }

    @Override
    public void getOrderInfo(HashMap<String, String> params, IHttpResult httpResult) {
        String url = StringUtil.appendGetUrl(params, HomeConfig.GET_ORDER_INFO);
        OrderStringRequest orderRequest = new OrderStringRequest(this, Request.Method.GET, url, new OrderInfoListener(this, httpResult), new OrderErrorListener(this, httpResult));
        BaseApplication.getInstance().addToRequestQueue(orderRequest);

    }

    @Override
    public void getActOrdeInfo(HashMap<String, String> params, IHttpResult httpResult) {
        String url = StringUtil.appendGetUrl(params, HomeConfig.GET_ACT_ORDE_INFO);
        OrderStringRequestAlt actOrderRequest = new OrderStringRequestAlt(this, Request.Method.GET, url, new OrderInfoListenerAlt(this, httpResult), new OrderErrorListenerAlt(this, httpResult));
        BaseApplication.getInstance().addToRequestQueue(actOrderRequest);
    }
}
