/*
 * Runs Alipay's PayTask.pay on a JobExecutor thread and sends the raw result string to the handler
 * as a Message with what = 1. setHandler must be called before pay, because the runnable sends to
 * mHandler directly.
 */
package com.oblavik.app.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.oblavik.app.config.JobExecutor;

public class ZhiFuBaoPay {

    Activity mActivity;

    Handler mHandler;


    public ZhiFuBaoPay(Activity activity) {
        mActivity = activity;
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    public void pay(final String payInfo) {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(mActivity);
                // PayTask.pay blocks until the payment flow returns, which is why it runs here
                // instead of on the caller's thread.
                String result = alipay.pay(payInfo);
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = result;
                // The Handler delivers the message on its own looper's thread, so the result is
                // read there, not on the executor thread.
                mHandler.sendMessage(msg);
            }
        };

        JobExecutor.getInstance().execute(run);
    }

}
