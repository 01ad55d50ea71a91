/*
 * Displays one red packet passed as a Serializable extra named packet, and lets the user exchange
 * a gift-type packet for points or coins while it is still unused. initialView chooses the badge
 * text, balance line and exchange button state from the packet's type and status. It stores the
 * packet as the exchange button's tag so onClick can read it back. A tap opens a dialog whose
 * exchange path calls exchange, and result reads the server reply; a successful exchange ends the
 * activity with result code 11.
 */
package com.oblavik.app.activity;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.anim.Effectstype;
import com.oblavik.app.api.ICoupons;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.api.impl.CouponsImpl;
import com.oblavik.app.bean.RedPacket;
import com.oblavik.app.customView.CustomDialog;
import com.oblavik.app.utils.ResourceUtils;
import com.oblavik.app.utils.StringUtil;
import com.oblavik.app.utils.TextViewUtil;
import com.oblavik.app.utils.ViewFindUtils;

import java.util.HashMap;
import java.util.Map;

public class RedPacketInfoActivity extends BaseActivity implements View.OnClickListener,
		IHttpResult {
	TextView tvName, tvRedPacket, tvEndTime, tvTypeName, tvExchange,
			tvReceiveTime, tvIntro;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view1 = LinearLayout.inflate(this,
				R.layout.activity_red_packet_info, null);
		setContentView(view1);
		loadTitleBar(true, "红包详情", null);
		RedPacket packet = (RedPacket) getIntent().getSerializableExtra("packet");
		initialView(view1, packet);

	}

	private void initialView(View view, RedPacket packet) {
		tvRedPacket = ViewFindUtils.find(view, R.id.tv_red_packet_info);
		tvName = ViewFindUtils.find(view, R.id.tv_red_packet_name_info);
		tvEndTime = ViewFindUtils.find(view, R.id.tv_red_packet_time_info);
		tvTypeName = ViewFindUtils.find(view, R.id.tv_red_packet_type_info);
		tvExchange = ViewFindUtils.find(view, R.id.tv_red_packet_exchange_info);
		tvReceiveTime = ViewFindUtils.find(view, R.id.tv_receive_time);
		tvIntro = ViewFindUtils.find(view, R.id.tv_instructions);
		tvExchange.setOnClickListener(this);
		// This tag is the only link from the button to the packet; onClick reads the packet back
		// from it.
		tvExchange.setTag(packet);

		int i = packet.getType();
		String amout = packet.getAmount();
		String need = packet.getNeed();
		String desc = packet.getDesc();
		String use_policy = packet.getRange();
		SpannableString spannableString = null;
		String strGive = "";
		int status = packet.getStatus();
		switch (i) {
		case 1:// 满减
			// For example, need 100 and amount 10 give 满100, a newline and 减10, with the whole
			// string white at 12sp.
			String strMan = "满" + need + "\n减" + amout;
			spannableString = TextViewUtil.setForegroundColorSpanAndSize(strMan, 0,
					strMan.length(), "#ffffff",
					ResourceUtils.sp2px(mContext, 12));
			strGive = "余额：" + amout + "金币";
			// Types 1 and 2 never enable the button; with status 0 it shows the packet's range
			// text unchanged.
			tvExchange.setEnabled(false);
			tvExchange.setTextColor(getResources().getColor(R.color.new_text_second_color));
			if (status == 1) {
				use_policy = "已使用";
			} else if (status == 2 || status == 3) {
				use_policy = "已过期";
			}
			tvExchange.setText(use_policy);
			break;
		case 2:// 打折
			// The span end of amount length plus one covers the amount and the newline, so the
			// unit after it keeps the default style; for example 8.5 gives a span from 0 to 4.
			spannableString = TextViewUtil.setForegroundColorSpanAndSize(amout + "\n折",
					0, amout.length() + 1, "#ffffff", ResourceUtils.sp2px(
							mContext, 20));

			strGive = "支付立享：" + amout + "折";
			tvExchange.setEnabled(false);
			tvExchange.setTextColor(getResources().getColor(R.color.new_text_second_color));
			if (status == 1) {
				use_policy = "已使用";
			} else if (status == 2 || status == 3) {
				use_policy = "已过期";
			}
			tvExchange.setText(use_policy);
			break;
		case 3:// 赠送

			String give = packet.getGive();
			// A give value other than point or money leaves spannableString null and strGive
			// empty, so the badge keeps its layout text and the balance line is blank.
			if ("point".equals(give)) {
				spannableString = TextViewUtil.setForegroundColorSpanAndSize(amout
						+ "\n福分", 0, amout.length() + 1, "#ffffff",
						ResourceUtils.sp2px(mContext, 20));
				strGive = "余额：" + amout + "福分";
			} else if ("money".equals(give)) {
				spannableString = TextViewUtil.setForegroundColorSpanAndSize(amout
						+ "\n金币", 0, amout.length() + 1, "#ffffff",
						ResourceUtils.sp2px(mContext, 20));
				strGive = "余额：" + amout + "金币";
			}
			// Only a gift packet with status 0 becomes clickable, which is the one case where
			// onClick can start an exchange.
			if (status == 0) {
				// 未使用
				tvExchange.setEnabled(true);
				tvExchange.setTextColor(getResources().getColor(
						R.color.new_text_blue));
				use_policy = "点击兑换";
			} else if (status == 1) {
				// 已使用
				use_policy = "已兑换";
				tvExchange.setEnabled(false);
				tvExchange.setTextColor(getResources().getColor(R.color.new_text_second_color));
			} else if (status == 2 || status == 3) {
				// 过期
				tvExchange.setEnabled(false);
				tvExchange.setTextColor(getResources().getColor(R.color.new_text_second_color));
				use_policy = "已过期";
			}
			tvExchange.setText(use_policy);
			break;
		default:
			break;
		}
		if (spannableString != null) {
			tvRedPacket.setText(spannableString);
		}
		// 说明
		if (TextUtils.isEmpty(desc)) {
			desc = "暂无说明";
		}
		tvIntro.setText(desc);
		// 余额
		tvName.setText(strGive);
		// 有效期
		String time_str = StringUtil.formatTime(packet.getEnd_time(), "yyyy-MM-dd");
		tvEndTime.setText("有效期至：" + time_str);
		// 红包类型名
		tvTypeName.setText(packet.getName());
		//领取时间
		String receiveTime = StringUtil.formatTime(packet.getReceive_time(), "yyyy-MM-dd");
		tvReceiveTime.setText(receiveTime);

	}

	@Override
	public void onClick(View view) {
		// 兑换红包
		if (view.getTag() != null) {
			RedPacket key = (RedPacket) view.getTag();
			String type = key.getGive();
			String amount = key.getAmount();
			final String exchangeId = key.getUser_code_id();
			final String couponCode = key.getCoupon_code();

			String hint = "";
			// The hint stays empty when give is neither point nor money, and the dialog is still
			// shown.
			if ("point".equals(type)) {
				hint = amount + "福分直接充值进您的账户中";
			} else if ("money".equals(type)) {
				hint = amount + "金币直接充值进您的账户中";
			}
			this.exchangeDialog(hint, exchangeId, couponCode);
		}

	}

	private void exchangeDialog(String amount, final String exchangeId,
			final String couponCode) {
		// The dialog is built with a fade-in effect, the hint as its message, 300 as a further
		// argument, and the button texts 取消 and 兑换.
		final CustomDialog dialog = backHintDialog(this, Effectstype.Fadein,
				null, amount, 300, "取消", "兑换");
		// The listener passed to setConfirmClick only dismisses the dialog; the one passed to
		// setCancelClick dismisses it, shows a progress toast and calls exchange.
		dialog.setConfirmClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		}).setCancelClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				showProgressToast("");
				exchange(exchangeId, couponCode);
			}
		});

	}

	/**
	 * 兑换
	 */
	final void exchange(String exchangeId, String couponCode) {
		ICoupons coupons = new CouponsImpl();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("user_code_id", exchangeId);
		map.put("coupon_code", couponCode);
		// Sends the user coupon id and the coupon code; the reply reaches result, which handles
		// mark 6.
		coupons.usercouponsExchange(map, this);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void result(Object... objects) {
		if ((Boolean) objects[0]) {
			int mark = (Integer) objects[1];
			Map<String, Object> serviceMap = (Map<String, Object>) objects[2];
			switch (mark) {
			case 6: // 兑换红包
				if (serviceMap != null && serviceMap.size() != 0) {
					Boolean isExchangeSuc = (Boolean) serviceMap
							.get("isExchangeSuc");
					String msg = (String) serviceMap.get("msg");
					Toast.makeText(getApplicationContext(), msg,
							Toast.LENGTH_SHORT).show();
					// The server message is toasted whether or not the exchange succeeded;
					// isExchangeSuc is unboxed here.
					if (isExchangeSuc) {
						// Result code 11 tells the launching activity that the exchange went
						// through.
						setResult(11);
						finish();
					}
				}

				break;
			default:
				break;
			}
		} else {
			if (!BaseApplication.getInstance().isNetworkAvailable()) {
				Toast.makeText(getApplicationContext(),
						R.string.pull_to_refresh_network_error,
						Toast.LENGTH_SHORT).show();
			} else {
				String msg = (String) objects[2];
				// Prefixing an empty string makes a missing message display as the text null.
				Toast.makeText(getApplicationContext(), "" + msg,
						Toast.LENGTH_SHORT).show();
			}
		}
		// Closes the toast opened in the dialog's exchange path, whatever the reply was.
		hideProgressToast();

	}

}
