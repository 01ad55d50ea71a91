/*
 * Runs a two-stage payment. First it fills the static order fields of the SDK class
 * com.xqt.now.paysdk.XqtPay, signs them, and calls Transit to obtain a transaction number. It then
 * hands that number to the Ipaynow plugin. Results reach processIpaynowWechatReturn either from
 * the plugin callback or through onActivityResult, which the host Activity must forward; isPaying
 * gates that second path. Code "00" sends message what 4 to the Handler from setHandler, and codes
 * "01" to "03" show a Toast. When the host is a BaseActivity, its progress toast is hidden as soon
 * as Transit answers.
 */
package com.oblavik.app.pay.xqtpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.oblavik.app.activity.BaseActivity;
import com.ipaynow.plugin.api.IpaynowPlugin;
import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class XqtPay {
	private boolean isPaying = false;
	Activity mActivity;
	private Handler mHandler;

	public XqtPay(Activity activity) {
		mActivity = activity;
	}

	public void setHandler(Handler handler) {
		mHandler = handler;
	}

	public void pay(String consumerId, String mhtOrderName, String mhtOrderDetail, String mhtOrderAmt, String notifyUrl, String payChannelType, String customerid, String apiKey) {
		com.xqt.now.paysdk.XqtPay.consumerId = consumerId;
		com.xqt.now.paysdk.XqtPay.mhtOrderName = mhtOrderName;
		com.xqt.now.paysdk.XqtPay.mhtOrderAmt = mhtOrderAmt;
		com.xqt.now.paysdk.XqtPay.mhtOrderDetail = mhtOrderDetail;
		com.xqt.now.paysdk.XqtPay.notifyUrl = notifyUrl;
		com.xqt.now.paysdk.XqtPay.superid = "100000";
		// The order number takes the consumerId argument. Two lines later consumerId is
		// overwritten with customerid, and that is the value Sign reads.
		com.xqt.now.paysdk.XqtPay.mhtOrderNo = consumerId;
		com.xqt.now.paysdk.XqtPay.payChannelType = payChannelType;
		com.xqt.now.paysdk.XqtPay.consumerId = customerid;
		// Sign must run after the fields above are set, because it reads consumerId, mhtOrderNo
		// and mhtOrderAmt back from the static SDK fields.
		com.xqt.now.paysdk.XqtPay.sign = Sign(apiKey);
		isPaying = true;
		com.xqt.now.paysdk.XqtPay.Transit(mActivity, new com.xqt.now.paysdk.XqtPay.XqtPayListener() {

			@Override
			public void success(String tn) {

				if (mActivity instanceof BaseActivity) {
					((BaseActivity) mActivity).hideProgressToast();
				}
				IpaynowPlugin.getInstance().init(mActivity).unCkeckEnvironment();
				IpaynowPlugin.getInstance().setCallResultReceiver(new ReceivePayResult() {

					@Override
					public void onIpaynowTransResult(ResponseParams responseParams) {
						processIpaynowWechatReturn(responseParams.respCode, responseParams.respMsg);
					}
				}).pay(tn);
			}

			@Override
			public void error(String error) {
				if (mActivity instanceof BaseActivity) {
					((BaseActivity) mActivity).hideProgressToast();
				}
				isPaying = false;
				Toast.makeText(mActivity.getApplicationContext(), error, Toast.LENGTH_SHORT).show();
			}
		});

	}

	final void processIpaynowWechatReturn(String respCode, String respMsg) {
		// Any other code, including null, skips the Toast and the Handler and only clears
		// isPaying.
		if ("00".equals(respCode) || "01".equals(respCode) || "02".equals(respCode) || "03".equals(respCode)) {
			StringBuilder sb = new StringBuilder();
			if (respCode.equals("00")) {
				Message message = new Message();
				message.what = 4;
				mHandler.sendMessage(message);
				return;
			}
			if (respCode.equals("02")) {
				sb.append("取消支付");
			}
			if (respCode.equals("01")) {
				sb.append("支付失败");
			}
			if (respCode.equals("03")) {
				sb.append("未知");
			}
			Toast.makeText(mActivity.getApplicationContext(), sb.toString(), Toast.LENGTH_SHORT).show();
		}
		isPaying = false;
	}

	private String Sign(String apiKey) {
		// Example: customerid C1, order number N1, amount 100 and key K give
		// "customerid=C1&sdcustomno=N1&orderAmount=100K". The key is appended with no separator
		// before the string is hashed.
		String signstr = "customerid=" + com.xqt.now.paysdk.XqtPay.consumerId + "&sdcustomno=" + com.xqt.now.paysdk.XqtPay.mhtOrderNo + "&orderAmount=" + com.xqt.now.paysdk.XqtPay.mhtOrderAmt + apiKey;
		String sign = getMD5(signstr);
		return sign.toUpperCase();
	}

	public static String getMD5(String val) {
		String str = null;
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(val.getBytes());
			str = getHashString(md5);

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return str;
	}

	private static String getHashString(MessageDigest digest) {
		StringBuilder builder = new StringBuilder();
		for (byte b : digest.digest()) {
			// Each byte becomes two lowercase hex digits, high nibble first, so 0x0a gives "0a"
			// and leading zeros are kept. A 16-byte MD5 digest gives 32 characters.
			builder.append(Integer.toHexString((b >> 4) & 0xf));
			builder.append(Integer.toHexString(b & 0xf));
		}
		return builder.toString();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data == null) {
			return;
		}
		if (isPaying) {
			String respCode = data.getExtras().getString("respCode");
			String respMsg = data.getExtras().getString("respMsg");
			processIpaynowWechatReturn(respCode, respMsg);
		}
		isPaying = false;
	}
}
