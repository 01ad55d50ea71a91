/*
 * Starts an IAppPay payment from the held Activity and turns the SDK's result into feedback for
 * the user. setHandler must be called before a payment succeeds, because result code 0 sends a
 * message with what 3 to that Handler. Other codes, except 4, show the SDK's resultInfo as a long
 * Toast, and every result is logged.
 */
package com.oblavik.app.pay.ipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.oblavik.app.utils.Logger;
import com.iapppay.interfaces.callback.IPayResultCallback;
import com.iapppay.sdk.main.IAppPay;

/**
 * 爱贝支付
 *
 */
public class AiBeiPay {
	Activity mActivity;
	Handler mHandler;
	public AiBeiPay(Activity activity){
		mActivity = activity;
	}
	public void setHandler(Handler handler) {
		mHandler = handler;
	}
	
    IPayResultCallback iPayResultCallback = new IPayResultCallback() {
        @Override
        public void onPayResult(int resultCode, String signValue, String resultInfo) {
            switch (resultCode) {
                case 0:
                    /**支付成功
                     */
                	Message message = Message.obtain();
                    message.what = 3;
                    mHandler.sendMessage(message);
                    break;
                // Code 4 shows no message and sends nothing to the Handler. It is still logged
                // below.
                case 4:
                    break;
                default:
                    Toast.makeText(mActivity.getApplicationContext(), resultInfo,
                            Toast.LENGTH_LONG).show();
                    break;
            }
            // Runs after the switch for every code, including the success path.
            Logger.i("爱贝支付", "requestCode:" + resultCode + ",signvalue:" + signValue + ",resultInfo:" + resultInfo);
        }
    };
	
	/**
	 * 支付
	 * @param payInfo 支付请求参数字符串
	 */
	public void pay(String payInfo){
		IAppPay.startPay(mActivity, payInfo, iPayResultCallback);
	}

}
