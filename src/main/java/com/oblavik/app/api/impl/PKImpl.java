/*
 * Sends the PK requests for product lists, periods, buy records, order confirmation and info, and
 * order creation and payment. Most methods are GETs: StringUtil.appendGetUrl builds the URL from
 * params, and a plain Volley StringRequest or a Pk request class is queued with a listener pair
 * built with the caller's callback. createPkOrder and payPKOrder instead POST params as the body
 * to a URL carrying the URL-encoded token, tokenSource=__android__ and the version name from
 * SystemPreferences. No fields are kept between calls.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.oblavik.app.BaseApplication;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.api.IPK;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.db.SystemPreferences;
import com.oblavik.app.utils.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public class PKImpl implements IPK {

    public PKImpl() {

    }

    /**
     * Volley's own StringRequest delivers the raw response body as a String to PKListListener, so
     * any parsing of the list happens in that listener.
     */
    @Override
    public void getPkProductList(HashMap<String, String> params, IHttpResult httpResult) {
        String url = StringUtil.appendGetUrl(params, HomeConfig.PK_PRODUCT_LIST);
        StringRequest pkHotListRequest = new StringRequest(Request.Method.GET, url, new PKListListener(this, httpResult), new PKErrorListenerC(this, httpResult));
        BaseApplication.getInstance().addToRequestQueue(pkHotListRequest);

    }

    @Override
    public void getPkProductListItem(HashMap<String, String> params, IHttpResult httpResult) {
        String url = StringUtil.appendGetUrl(params, HomeConfig.PK_PRODUCT_ONE);
        StringRequest pkStringRequest2 = new StringRequest(Request.Method.GET, url, new PkItemListener(this, httpResult), new PkItemErrorListener(this, httpResult));
        BaseApplication.getInstance().addToRequestQueue(pkStringRequest2);

    }

    @Override
    public void getPkProductInfo(HashMap<String, String> params, IHttpResult httpResult) {
        String url = StringUtil.appendGetUrl(params, HomeConfig.PK_PRODUCT_INFO);
        StringRequest pkStringRequest3 = new StringRequest(Request.Method.GET, url, new PkProductListener(this, httpResult), new PkProductErrorListener(this, httpResult));
        BaseApplication.getInstance().addToRequestQueue(pkStringRequest3);
    }

    @Override
    public void getPkPeriodBuyList(HashMap<String, String> params, IHttpResult httpResult) {
        String url = StringUtil.appendGetUrl(params, HomeConfig.PK_PERIOD_BUY_LIST);
        StringRequest pkPeriodBuyRequest = new StringRequest(Request.Method.GET, url, new PkBuyListListener(this, httpResult), new PkBuyListErrorListener(this, httpResult));
        BaseApplication.getInstance().addToRequestQueue(pkPeriodBuyRequest);

    }

    @Override
    public void getPkRecordBuyList(HashMap<String, String> params, IHttpResult httpResult) {
    }

    /**
     * PKErrorListener here and PkErrorListener in confirmOrder are different classes whose names
     * differ only in case.
     */
    @Override
    public void getPkPeriodMyBuyList(HashMap<String, String> params, IHttpResult httpResult) {
        String url = StringUtil.appendGetUrl(params, HomeConfig.PK_PERIOD_MY_BUY_LIST);
        StringRequest pkPeriodMyBuyRequest = new StringRequest(Request.Method.GET, url, new PkBuyListCacheListener(this, httpResult), new PKErrorListener(this, httpResult));
        BaseApplication.getInstance().addToRequestQueue(pkPeriodMyBuyRequest);
    }

    /**
     * Confirmation is a GET, unlike createPkOrder; PkPlainRequest's reply goes to
     * PkJsonResultListener.
     */
    @Override
    public void confirmOrder(HashMap<String, String> params, IHttpResult httpResult) {
        String url = StringUtil.appendGetUrl(params, HomeConfig.PK_CONFIRM_ORDER);
        PkPlainRequest confirmRequest = new PkPlainRequest(this, Request.Method.GET, url, new PkJsonResultListener(this, httpResult), new PkErrorListener(this, httpResult));
        BaseApplication.getInstance().addToRequestQueue(confirmRequest);

    }

    @Override
    public void getPkOrderInfo(HashMap<String, String> params, IHttpResult httpResult) {
        String url = StringUtil.appendGetUrl(params, HomeConfig.PK_ORDER_INFO);
        PkSimpleRequest pkOrderRequest = new PkSimpleRequest(this, Request.Method.GET, url, new PkOrderInfoListener(this, httpResult), new PkOrderErrorListener(this, httpResult));
        BaseApplication.getInstance().addToRequestQueue(pkOrderRequest);
    }

    /**
     * Older periods are listed through PKPeriodListListener and detailed through
     * getOldPkPeriodInfo's PKPeriodInfoListener, both over plain StringRequests.
     */
    @Override
    public void getOldPkPeriodList(HashMap<String, String> params, IHttpResult httpResult) {
        String url = StringUtil.appendGetUrl(params, HomeConfig.PK_PRODUCT_OLD_PERIOD_LIST);
        StringRequest pkOldPeriodRequest = new StringRequest(Request.Method.GET, url, new PKPeriodListListener(this, httpResult), new PKErrorListenerAlt(this, httpResult));
        BaseApplication.getInstance().addToRequestQueue(pkOldPeriodRequest);
    }

    @Override
    public void getOldPkPeriodInfo(HashMap<String, String> params, IHttpResult httpResult) {
        String url = StringUtil.appendGetUrl(params, HomeConfig.PK_PERIOD_INFO);
        StringRequest pkPeriodInfoRequest = new StringRequest(Request.Method.GET, url, new PKPeriodInfoListener(this, httpResult), new PKPeriodErrorListener(this, httpResult));
        BaseApplication.getInstance().addToRequestQueue(pkPeriodInfoRequest);
    }

    /**
     * A POST where params are the body, passed as the last constructor argument, while the token
     * and version travel in the query string.
     */
    @Override
    public void createPkOrder(HashMap<String, String> params, IHttpResult httpResult) {
        // The token is URL-encoded so reserved characters cannot split the query string; a token
        // of a+b/c, for example, is sent as token=a%2Bb%2Fc.
        String keyToken = SystemPreferences.getString(HomeConfig.KEY_TOKEN);
        try {
            keyToken = URLEncoder.encode(keyToken, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 must be supported by every Java platform, so this catch is not expected to
            // run; if it did, the raw token would be sent.
            e.printStackTrace();
        }
        // The resulting URL is PK_CREATE_ORDER followed by ?token=, the encoded token,
        // &tokenSource=__android__ and &version= with the stored version name appended as is.
        PkParamsRequest pkParamsRequest = new PkParamsRequest(this, Request.Method.POST, HomeConfig.PK_CREATE_ORDER + "?token=" + keyToken + "&tokenSource=__android__&version=" + SystemPreferences.getString(HomeConfig.KEY_SET_VERSION_NAME), new PayResultListener(this, httpResult), new PKErrorLogListener(this, httpResult), params);
        BaseApplication.getInstance().addToRequestQueue(pkParamsRequest);
    }

    /**
     * Builds the same URL layout as createPkOrder on PK_PAY_ORDER and POSTs params;
     * EmptyResponseListener gets the reply and PKErrorListenerB the failure.
     */
    @Override
    public void payPKOrder(HashMap<String, String> params, IHttpResult httpResult) {
        // Encodes the token for the same reason as createPkOrder.
        String keyToken = SystemPreferences.getString(HomeConfig.KEY_TOKEN);
        try {
            keyToken = URLEncoder.encode(keyToken, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        PKParamsStringRequest payPKParamsRequest = new PKParamsStringRequest(this, Request.Method.POST, HomeConfig.PK_PAY_ORDER + "?token=" + keyToken + "&tokenSource=__android__&version=" + SystemPreferences.getString(HomeConfig.KEY_SET_VERSION_NAME), new EmptyResponseListener(this, httpResult), new PKErrorListenerB(this, httpResult), params);
        BaseApplication.getInstance().addToRequestQueue(payPKParamsRequest);
    }

    /**
     * A GET on PK_PAY_RESULT, reported through PkPayCheckListener and PkBusyErrorListener; nothing
     * in this class ties it to a prior payPKOrder call, so the order of the two is up to the
     * caller.
     */
    @Override
    public void pkPayResult(HashMap<String, String> params, IHttpResult callBack) {
        String url = StringUtil.appendGetUrl(params, HomeConfig.PK_PAY_RESULT);
        PkRequest pkPayResult = new PkRequest(this, Request.Method.GET, url, new PkPayCheckListener(this, callBack), new PkBusyErrorListener(this, callBack));
        BaseApplication.getInstance().addToRequestQueue(pkPayResult);
    }
}
