// Stand-in for the IAppPay SDK's com.iapppay.interfaces.callback.IPayResultCallback (billing callback).
package com.iapppay.interfaces.callback;

/**
 * Receives the outcome of a payment started with IAppPay.startPay. resultCode 0 means paid.
 */
public interface IPayResultCallback {

    void onPayResult(int resultCode, String signValue, String resultInfo);
}
