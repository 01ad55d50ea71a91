/*
 * Launches a UnionPay payment for a transaction number and reads the result that comes back to the
 * host Activity. The host must forward its onActivityResult calls here. Results are read only
 * while isPaying, set by pay, is true. "success" sends message what 2 to the Handler set by
 * setHandler, and "fail" or "cancel" show a short Toast.
 */
package com.oblavik.app.pay.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

public class UnionPay {
	private Activity mActivity;
	private boolean isPaying = false;
	private Handler mHandler;

	public UnionPay(Activity activity) {
		mActivity = activity;
	}

	public void setHandler(Handler handler) {
		mHandler = handler;
	}

	public void pay(String tn) {
		isPaying = true;
		String mMode = "00";														
		UPPayAssistEx.startPayByJAR(mActivity, PayActivity.class, null, null, tn, mMode);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data == null) {
			return;
		}
		if (isPaying) {
			String msg = "";
			String str = data.getExtras().getString("pay_result");

			if (str.equalsIgnoreCase("success")) {

				Message message = Message.obtain();
				message.what = 2;
				mHandler.sendMessage(message);
				// This return skips the reset at the end of the method, so isPaying stays true
				// after a success.
				return;

			} else if (str.equalsIgnoreCase("fail")) {
				msg = "支付失败";
			} else if (str.equalsIgnoreCase("cancel")) {
				msg = "取消支付";
			}
			// Any result other than fail or cancel leaves msg empty, so the Toast shows no text.
			Toast.makeText(mActivity.getApplicationContext(), msg,Toast.LENGTH_SHORT).show();
		}
		isPaying = false;
	}
}
