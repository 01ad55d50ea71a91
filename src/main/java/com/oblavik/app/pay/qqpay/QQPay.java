/*
 * Starts an Ipaynow plugin payment from a JSON request and reports the outcome. pay stores the
 * Handler and initializes the plugin singleton. It submits the request only when an active,
 * connected network exists; otherwise it shows a Toast and stops. The plugin then calls
 * onIpaynowTransResult on this object. That method sends message what 5 for code "00" and shows a
 * Toast describing the status for every result.
 */
package com.oblavik.app.pay.qqpay;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.oblavik.app.BaseApplication;
import com.ipaynow.plugin.api.IpaynowPlugin;
import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;

public class QQPay implements ReceivePayResult {
	private Context mContext;
	private Handler mHandler;
	public QQPay(Context context){
		mContext = context;
	}
	
	public void pay(String json,Handler handler){
		// The Handler is stored even when the network check fails, so the Handler from the most
		// recent call receives the results.
		mHandler = handler;
		IpaynowPlugin.getInstance().init(mContext).unCkeckEnvironment();
		if (checkNetInfo()) {
			IpaynowPlugin.getInstance().setCallResultReceiver(QQPay.this).pay(json);
		
		}
	}
	
	private boolean checkNetInfo() {
		ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = manager.getActiveNetworkInfo();
		if (null ==  netInfo || ! netInfo.isConnected()){
			Toast.makeText(BaseApplication.getInstance(), "请检查网络连接状态", Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}

	@Override
	public void onIpaynowTransResult(ResponseParams responseParams) {
		String respCode = responseParams.respCode;
		String errorCode = responseParams.errorCode;
		String respMsg = responseParams.respMsg;
		StringBuilder sb = new StringBuilder();
		if (respCode.equals("00")) {
			sb.append("交易状态:成功");
			// With no Handler set, a successful payment still shows its Toast but sends no
			// message.
			if(mHandler!=null){
				Message message = mHandler.obtainMessage();
				message.what = 5;
				mHandler.sendMessage(message);			
			}
		} else if (respCode.equals("02")) {
			sb.append("交易状态:取消");
		} else if (respCode.equals("01")) {
			sb.append("交易状态:失败");
		} else if (respCode.equals("03")) {
			sb.append("交易状态:未知");
		} else {
			// For codes outside 00 to 03, the Toast shows the raw respCode and respMsg on two
			// lines.
			sb.append("respCode=").append(respCode).append("\n").append("respMsg=").append(respMsg);
		}

		Toast.makeText(BaseApplication.getInstance(), sb.toString(), Toast.LENGTH_LONG).show();
	}

}
