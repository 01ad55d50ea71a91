// Stand-in for the Ipaynow plugin's com.ipaynow.plugin.api.IpaynowPlugin (billing). Never pays.
package com.ipaynow.plugin.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;

/**
 * The Ipaynow payment plugin. No payment channel exists here: every payment is reported to the
 * result receiver as cancelled (respCode "02") on the main thread after pay() returns.
 */
public class IpaynowPlugin {

    private static IpaynowPlugin instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;
    private boolean checkEnvironment = true;
    private ReceivePayResult receiver;

    private IpaynowPlugin() {
    }

    public static synchronized IpaynowPlugin getInstance() {
        if (instance == null) {
            instance = new IpaynowPlugin();
        }
        return instance;
    }

    public IpaynowPlugin init(Context context) {
        this.context = context;
        return this;
    }

    /** Skips the check of the installed payment apps before paying. */
    public IpaynowPlugin unCkeckEnvironment() {
        checkEnvironment = false;
        return this;
    }

    public IpaynowPlugin setCallResultReceiver(ReceivePayResult receiver) {
        this.receiver = receiver;
        return this;
    }

    public void pay(String payData) {
        final ReceivePayResult target = receiver;
        final ResponseParams params = new ResponseParams();
        params.respCode = "02";
        params.errorCode = "";
        params.respMsg = "用户取消支付";
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                target.onIpaynowTransResult(params);
            }
        });
    }
}
