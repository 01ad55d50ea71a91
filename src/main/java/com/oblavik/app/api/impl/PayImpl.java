/*
 * Creates and pays orders and checks payment results and the payment password. createOrder and
 * payOrder POST the caller's params as the body to a URL carrying the URL-encoded token and
 * tokenSource=__android__. payResult and checkPpwd are GETs whose URLs StringUtil.appendGetUrl
 * builds from params. Each request goes on the application's shared queue with its own success and
 * error listener built with the caller's callback.
 */
package com.oblavik.app.api.impl;

import com.android.volley.Request;
import com.oblavik.app.BaseApplication;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.api.IPay;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.db.SystemPreferences;
import com.oblavik.app.utils.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public class PayImpl implements IPay {

    public PayImpl() {

    }

    /**
     * Unlike the PK order calls, this URL has no version parameter, only token and tokenSource;
     * the token is URL-encoded so reserved characters stay inside its value.
     */
    @Override
    public void createOrder(HashMap<String, String> params, IHttpResult httpResult) {
        String keyToken = SystemPreferences.getString(HomeConfig.KEY_TOKEN);
        try {
            keyToken = URLEncoder.encode(keyToken, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        PayParamsRequest createOrderRequest = new PayParamsRequest(this, Request.Method.POST, HomeConfig.CREATE_ORDER + "?token=" + keyToken + "&tokenSource=__android__", new PayCreateOrderListener(this, httpResult), new PayErrorListener(this, httpResult), params);
        BaseApplication.getInstance().addToRequestQueue(createOrderRequest);
    }

    /**
     * Same URL layout on PAY_ORDER, with params passed as the body argument of
     * PayPublicParamsRequest without changes in this method.
     */
    @Override
    public void payOrder(HashMap<String, String> params, IHttpResult callBack) {
        String keyToken = SystemPreferences.getString(HomeConfig.KEY_TOKEN);
        try {
            keyToken = URLEncoder.encode(keyToken, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        PayPublicParamsRequest payParamsRequest = new PayPublicParamsRequest(this, Request.Method.POST, HomeConfig.PAY_ORDER + "?token=" + keyToken + "&tokenSource=__android__", new PayEmptyListener(this, callBack), new PayEmptyErrorListener(this, callBack), params);
        BaseApplication.getInstance().addToRequestQueue(payParamsRequest);
    }

    /**
     * Results come through PayBatchResultListener and PayBatchErrorListener.
     */
    @Override
    public void payResult(HashMap<String, String> params, IHttpResult callBack) {
        String url = StringUtil.appendGetUrl(params, HomeConfig.PAY_RESULT);
        PayStringRequest payResultRequest = new PayStringRequest(this, Request.Method.GET, url, new PayBatchResultListener(this, callBack), new PayBatchErrorListener(this, callBack));
        BaseApplication.getInstance().addToRequestQueue(payResultRequest);
    }

    /**
     * A GET on CHECK_PPWD; PayCheckPassListener and PayCheckErrorListener report to callBack.
     */
    @Override
    public void checkPpwd(HashMap<String, String> params, IHttpResult callBack) {
        String url = StringUtil.appendGetUrl(params, HomeConfig.CHECK_PPWD);
        PayRequest payRequest = new PayRequest(this, Request.Method.GET, url, new PayCheckPassListener(this, callBack), new PayCheckErrorListener(this, callBack));
        BaseApplication.getInstance().addToRequestQueue(payRequest);
    }

}
