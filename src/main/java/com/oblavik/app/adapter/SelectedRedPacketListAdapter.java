/*
 * Lists the red packets chosen for an order, each as its name with a value line. Type 1 shows the
 * amount as a coin deduction and type 2 as a discount rate. Any other type leaves the value blank.
 */
package com.oblavik.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblavik.app.R;
import com.oblavik.app.bean.RedPacket;

public class SelectedRedPacketListAdapter extends
		BaseArrayListAdapter<RedPacket> {

	public SelectedRedPacketListAdapter(Activity mActivity) {
		super(mActivity);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SelectedRedPacketHolder holder = null;
		if (null == convertView) {
			holder = new SelectedRedPacketHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_selected_red_packet, null);

			holder.name = (TextView) convertView
					.findViewById(R.id.tv_red_packet_name);
			holder.value = (TextView) convertView
					.findViewById(R.id.tv_red_packet_value);
			convertView.setTag(holder);
		} else {
			holder = (SelectedRedPacketHolder) convertView.getTag();
		}

		RedPacket packet = mList.get(position);
		
		int type = packet.getType();
		String amount = packet.getAmount();
		packet.getNeed();
		String name = packet.getName();
		String value = "";
		switch (type) {
		case 1:
			// Example: amount "5" shows "-5伙购币", and a type 2 amount of "8.5" shows "8.5折".
			value = "-" + amount + "伙购币";
			break;
		case 2:
			value = amount + "折";
			break;
		}
		
		holder.name.setText(name);
		holder.value.setText(value);
		return convertView;
	}

	final static class SelectedRedPacketHolder {
		TextView name;
		TextView value;
	}

}
