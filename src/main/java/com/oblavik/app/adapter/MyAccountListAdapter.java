/*
 * Account-detail list with two row layouts chosen by type. Type "2" uses a transfer layout with
 * time, target account and amount; any other type uses the details layout, which adds a status
 * column. The layout is chosen only when a row is first inflated, while binding checks type on
 * every call, so setType decides both and should be set before rows are created.
 */
package com.oblavik.app.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblavik.app.R;
import com.oblavik.app.bean.MyAccountDetails;

/**
 * 账户明细列表
 * */
public class MyAccountListAdapter extends
		BaseArrayListAdapter<MyAccountDetails> {
	/**
	 * "2" selects transfer rows; among the other types, "0" picks the success wording for the
	 * status.
	 */
	String type;
	public MyAccountListAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyAccountHolder holder = null;
		if(null == convertView){
			holder = new MyAccountHolder();
			if("2".equals(type)){
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_transfer_details, null);
				holder.timeView = (TextView) convertView.findViewById(R.id.tv_transfer_time);
				holder.channelView=(TextView) convertView.findViewById(R.id.tv_transfer_account);
				holder.moneyView=(TextView) convertView.findViewById(R.id.tv_transfer_money);
				convertView.setTag(holder);
			}else{
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_account_details, null);
				holder.timeView = (TextView) convertView.findViewById(R.id.item_time);
				holder.channelView=(TextView) convertView.findViewById(R.id.item_channels);
				holder.moneyView=(TextView) convertView.findViewById(R.id.item_money);
				holder.statusView=(TextView) convertView.findViewById(R.id.item_status);
				convertView.setTag(holder);
			}
		}else{
			holder = (MyAccountHolder) convertView.getTag();
		}
		MyAccountDetails act = mList.get(position);
		if("2".equals(type)){
			String time=act.getPay_time();
			// An empty or null time leaves the view's text unchanged; otherwise every space
			// becomes a line break.
			if(!TextUtils.isEmpty(time)){
				time=time.replace(" ", "\n");
				holder.timeView.setText(time);
			}
			String money=String.valueOf(act.getMoney());
			// The sign is read from the text: a negative amount already carries "-" and keeps it,
			// while any other amount gets a "+" prefix, so 30 shows as "+30" followed by the coin
			// suffix, each sign with its own colour.
			if(money.contains("-")){
				money += " 伙购币";
				holder.moneyView.setTextColor(Color.parseColor("#fe500b"));
			}else{
				money="+"+money + " 伙购币";
				holder.moneyView.setTextColor(Color.parseColor("#30baf4"));
				
			}
			holder.moneyView.setText(money);
			// Shows the target account followed by the payment method in brackets, for example
			// "acct[method]".
			holder.channelView.setText(act.getTo_account()+"["+act.getPayment()+"]");
		}else{
			holder.channelView.setText(act.getPayment());
			holder.timeView.setText(act.getPay_time());
			String money=String.valueOf(act.getMoney());
			if(money.contains("-")){
				money += " 伙购币";
				holder.moneyView.setTextColor(Color.parseColor("#fe500b"));
			}else{
				money="+"+money + " 伙购币";
				holder.moneyView.setTextColor(Color.parseColor("#30baf4"));
			}
			holder.moneyView.setText(money);
			// Type "0" says success and other non-transfer types say paid; the label is blanked
			// unless the record's status is "1".
			String status=("0".equals(type))?"成功":"已付款";
			if(!act.getStatus().equals("1")){
				status="";
			}
			holder.statusView.setText(status);
		}

		return convertView;
	}
	/**
	 * Sets the mode read by getView for both inflation and binding.
	 */
	public void setType(String type){
		this.type=type;
	}
	/**
	 * Holds the row views; statusView is filled only in the details layout.
	 */
	static final class MyAccountHolder{
		TextView timeView;
		TextView channelView;
		TextView moneyView;
		TextView statusView;
	}

}
