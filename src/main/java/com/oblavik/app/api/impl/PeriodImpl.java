/*
 * Fetches period lists and details, buyer lists, published goods and code lists, each with one
 * GET. StringUtil.appendGetUrl folds params into a HomeConfig endpoint URL, and the matching
 * request object gets a success listener and an error listener built with the caller's callback.
 * The request then joins the application's shared queue. No fields are kept; getPeriodList and
 * getPeriodList_CountdownTime hit the same endpoint but use different request and listener
 * classes.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Request;
import com.oblavik.app.BaseApplication;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.api.IPeriod;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.utils.StringUtil;

import java.util.HashMap;

/**
 * 期参与记录实现
 */
public class PeriodImpl implements IPeriod {

    public PeriodImpl() {

    }

    /**
     * Reads GET_START_RAFFLE_LIST through a PeriodRequest; RaffleListener handles the reply and
     * JoinPersonErrorListener the failure.
     */
    @Override
    public void getStartRaffleList(HashMap<String, String> params, IHttpResult httpResult) {
        String url = StringUtil.appendGetUrl(params, HomeConfig.GET_START_RAFFLE_LIST);
        PeriodRequest myBuyRequest = new PeriodRequest(this, Request.Method.GET, url, new RaffleListener(this, httpResult), new JoinPersonErrorListener(this, httpResult));
        BaseApplication.getInstance().addToRequestQueue(myBuyRequest);
    }

    /**
     * Shares GET_PERIOD_LIST with getPeriodList_CountdownTime; here the reply goes to
     * PublishGoodsPageListListener.
     */
    @Override
    public void getPeriodList(HashMap<String, String> params, IHttpResult httpResult) {
        String url = StringUtil.appendGetUrl(params, HomeConfig.GET_PERIOD_LIST);
        PublishGoodsPageRequest myPublishRequest = new PublishGoodsPageRequest(this, Request.Method.GET, url, new PublishGoodsPageListListener(this, httpResult), new PublishGoodsPageErrorListener(this, httpResult));
        BaseApplication.getInstance().addToRequestQueue(myPublishRequest);
    }

    /**
     * Period details come back through PeriodInfoListener or PeriodInfoErrorListener.
     */
    @Override
    public void getPeriodInfo(HashMap<String, String> params, IHttpResult httpResult) {
        String url = StringUtil.appendGetUrl(params, HomeConfig.GET_PERIOD_INFO);
        PeriodInfoRequest groupStringRequest = new PeriodInfoRequest(this, Request.Method.GET, url, new PeriodInfoListener(this, httpResult), new PeriodInfoErrorListener(this, httpResult));
        BaseApplication.getInstance().addToRequestQueue(groupStringRequest);

    }

    /**
     * GET_BUY_LIST is read through a PeriodPageRequest, with JoinPersonListListener for the reply
     * and RaffleErrorListener for failures.
     */
    @Override
    public void getBuyList(HashMap<String, String> params, IHttpResult httpResult) {
        String url = StringUtil.appendGetUrl(params, HomeConfig.GET_BUY_LIST);
        PeriodPageRequest buyListRequest = new PeriodPageRequest(this, Request.Method.GET, url, new JoinPersonListListener(this, httpResult), new RaffleErrorListener(this, httpResult));
        BaseApplication.getInstance().addToRequestQueue(buyListRequest);
    }

    /**
     * PublishGoodsRequest sends GET_PUBLISH_GOODS; PublishGoodsListListener and
     * PublishGoodsErrorListener report back.
     */
    @Override
    public void getPublishGoods(HashMap<String, String> params, IHttpResult httpResult) {
        String url = StringUtil.appendGetUrl(params, HomeConfig.GET_PUBLISH_GOODS);
        PublishGoodsRequest groupStringRequest5 = new PublishGoodsRequest(this, Request.Method.GET, url, new PublishGoodsListListener(this, httpResult), new PublishGoodsErrorListener(this, httpResult));
        BaseApplication.getInstance().addToRequestQueue(groupStringRequest5);

    }

    /**
     * getAllCodes and getMyCodes read two endpoints, GET_ALL_CODES and GET_MY_CODES, with separate
     * request classes and listener pairs.
     */
    @Override
    public void getAllCodes(HashMap<String, String> params, IHttpResult callBack) {
        String url = StringUtil.appendGetUrl(params, HomeConfig.GET_ALL_CODES);
        PeriodCodeRequest allCodesRequest = new PeriodCodeRequest(this, Request.Method.GET, url, new PeriodCodeListListener(this, callBack), new PeriodCodeErrorListener(this, callBack));
        BaseApplication.getInstance().addToRequestQueue(allCodesRequest);

    }

    @Override
    public void getMyCodes(HashMap<String, String> params, IHttpResult callBack) {
        String url = StringUtil.appendGetUrl(params, HomeConfig.GET_MY_CODES);
        LuckyCodeRequest myCodesRequest = new LuckyCodeRequest(this, Request.Method.GET, url, new LuckyCodeListener(this, callBack), new LuckyCodeErrorListener(this, callBack));
        BaseApplication.getInstance().addToRequestQueue(myCodesRequest);
    }

    /**
     * Builds its URL from GET_PERIOD_LIST exactly as getPeriodList does; only the RaffleGoods
     * request class and listeners differ, so this reply is handled apart from getPeriodList's.
     */
    @Override
    public void getPeriodList_CountdownTime(HashMap<String, String> params, IHttpResult callBack) {
        String url = StringUtil.appendGetUrl(params, HomeConfig.GET_PERIOD_LIST);
        RaffleGoodsRequest periodtRequest = new RaffleGoodsRequest(this, Request.Method.GET, url, new RaffleGoodsListListener(this, callBack), new RaffleGoodsErrorListener(this, callBack));
        BaseApplication.getInstance().addToRequestQueue(periodtRequest);
    }
}
