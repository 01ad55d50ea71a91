/*
 * Fetches invite, commission and withdrawal records and submits apply and recharge calls, each as
 * one GET. Every method folds its params into a HomeConfig endpoint URL with
 * StringUtil.appendGetUrl and pairs a request object with a success listener and an error listener
 * built with the caller's callback. It then adds the request to the application's shared queue. No
 * fields are kept, so calls do not depend on one another or on their order.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Request;
import com.oblavik.app.BaseApplication;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.api.IInvite;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.utils.StringUtil;

import java.util.HashMap;

public class InviteImpl implements IInvite {

    public InviteImpl() {

    }

    /**
     * Errors here go to InviteInfoErrorListenerAlt, a different class from the
     * InviteInfoErrorListener used by getInviteUrl.
     */
    @Override
    public void getCommissionList(HashMap<String, String> params, IHttpResult callBack) {
        String url = StringUtil.appendGetUrl(params, HomeConfig.GET_COMMISSION_LIST);
        InviteStringRequest profileRequest = new InviteStringRequest(this, Request.Method.GET, url, new CommissionListListener(this, callBack), new InviteInfoErrorListenerAlt(this, callBack));
        BaseApplication.getInstance().addToRequestQueue(profileRequest);
    }

    @Override
    public void getInviteList(HashMap<String, String> params, IHttpResult httpResult) {
        String url = StringUtil.appendGetUrl(params, HomeConfig.GET_INVITE_LIST);
        InviteRecordStringRequest inviteRequest = new InviteRecordStringRequest(this, Request.Method.GET, url, new InviteRecordListListener(this, httpResult), new InviteListErrorListener(this, httpResult));
        BaseApplication.getInstance().addToRequestQueue(inviteRequest);
    }

    /**
     * GET_MENTION_LIST is read through a WithdrawalStringRequest, and WithdrawalRecordListListener
     * handles the reply.
     */
    @Override
    public void getMentionList(HashMap<String, String> params, IHttpResult callBack) {
        String url = StringUtil.appendGetUrl(params, HomeConfig.GET_MENTION_LIST);
        WithdrawalStringRequest mentionRequest = new WithdrawalStringRequest(this, Request.Method.GET, url, new WithdrawalRecordListListener(this, callBack), new WithdrawalErrorListener(this, callBack));
        BaseApplication.getInstance().addToRequestQueue(mentionRequest);
    }

    /**
     * Although it submits an application, this is a GET, so every field in params ends up in the
     * URL; ApplyResultListener and ApplyErrorListener report the outcome.
     */
    @Override
    public void mentionApply(HashMap<String, String> params, IHttpResult httpResult) {
        String url = StringUtil.appendGetUrl(params, HomeConfig.GET_MENTION_APPLY);
        ApplyRequest mentionApplyRequest = new ApplyRequest(this, Request.Method.GET, url, new ApplyResultListener(this, httpResult), new ApplyErrorListener(this, httpResult));
        BaseApplication.getInstance().addToRequestQueue(mentionApplyRequest);
    }

    /**
     * The history endpoint is read with InviteStatsRequest and InviteStatsListener.
     */
    @Override
    public void getHistory(HashMap<String, String> params, IHttpResult callBack) {
        String url = StringUtil.appendGetUrl(params, HomeConfig.GET_HISTORY);
        InviteStatsRequest inviteStringRequest5 = new InviteStatsRequest(this, Request.Method.GET, url, new InviteStatsListener(this, callBack), new InviteStatsErrorListener(this, callBack));
        BaseApplication.getInstance().addToRequestQueue(inviteStringRequest5);
    }

    /**
     * Same GET pattern on MENTION_RECHARGE, reported through RechargeResultListener and
     * RechargeErrorListener.
     */
    @Override
    public void mentionRecharge(HashMap<String, String> params, IHttpResult httpResult) {
        String url = StringUtil.appendGetUrl(params, HomeConfig.MENTION_RECHARGE);
        RechargeRequest rechargeRequest = new RechargeRequest(this, Request.Method.GET, url, new RechargeResultListener(this, httpResult), new RechargeErrorListener(this, httpResult));
        BaseApplication.getInstance().addToRequestQueue(rechargeRequest);
    }

    /**
     * Uses InviteStringRequestAlt while getCommissionList uses InviteStringRequest, so a change to
     * one request class does not affect the other call.
     */
    @Override
    public void getInviteUrl(HashMap<String, String> params, IHttpResult callBack) {
        String url = StringUtil.appendGetUrl(params, HomeConfig.GET_INVITE_URL);
        InviteStringRequestAlt inviteStringRequest7 = new InviteStringRequestAlt(this, Request.Method.GET, url, new InviteInfoListener(this, callBack), new InviteInfoErrorListener(this, callBack));
        BaseApplication.getInstance().addToRequestQueue(inviteStringRequest7);
    }
}
