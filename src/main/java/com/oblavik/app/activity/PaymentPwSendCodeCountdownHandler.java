/*
 * Resend countdown for PaymentPwSendCodeActivity, with the same steps as
 * PaymentPwCountdownHandler. With countDown at 2, ticks show "2秒后重发" and then "1秒后重发" one second
 * apart. The third tick restores "重新发送", re-enables tvRetry and resets countDown to TIME.
 */
package com.oblavik.app.activity;

import android.os.Handler;
import android.os.Message;

import com.oblavik.app.R;

class PaymentPwSendCodeCountdownHandler extends Handler {
	final PaymentPwSendCodeActivity activity;

	PaymentPwSendCodeCountdownHandler(PaymentPwSendCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.countDown > 0) {
			activity.tvRetry.setText(activity.countDown + "秒后重发");
			activity.countDown--;
			activity.handler.sendEmptyMessageDelayed(1, 1000);
		} else {
			activity.tvRetry.setText("重新发送");
			activity.tvRetry.setBackgroundResource(R.drawable.selector_getvercode_btn_bg);
			activity.tvRetry.setEnabled(true);
			activity.countDown = activity.TIME;
		}
		super.handleMessage(msg);
	}
}
