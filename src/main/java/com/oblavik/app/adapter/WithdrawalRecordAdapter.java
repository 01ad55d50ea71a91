/*
 * Lists withdrawal records in recycled rows that show the amount in gold coins, the apply time and
 * each record's status text.
 */
package com.oblavik.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblavik.app.R;
import com.oblavik.app.bean.WithdrawalRecord;
import com.oblavik.app.utils.StringUtil;

/**
 ** 提现记录Adapter
 */
public class WithdrawalRecordAdapter extends BaseArrayListAdapter< WithdrawalRecord> {

	public WithdrawalRecordAdapter(Activity activity) {
		super(activity);
	}
	
	@Override
	public View getView(int position, View v, ViewGroup arg2) {
		WithdrawalRecord record = mList.get(position);
		WithdrawalRecordViewHolder holder = null;
		if (v == null) {
			holder = new WithdrawalRecordViewHolder();
			v = LayoutInflater.from(mContext).inflate(R.layout.item_withdrawal_record, null);
			holder.moneyText = (TextView) v.findViewById(R.id.tv_money);
			holder.timeText = (TextView) v.findViewById(R.id.tv_time);
			holder.statusText = (TextView) v.findViewById(R.id.tv_status);
			v.setTag(holder);
		} else {
			holder = (WithdrawalRecordViewHolder) v.getTag();
		}
 

		// The amount is followed by the 金币 unit, e.g. 50 gives "50 金币".
		holder.moneyText.setText(record.getMoney() +" 金币" );
		String apply_time = StringUtil.formatTime(record.getApply_time(), "yyyy-MM-dd HH:mm:ss");
		// Replacing the space puts the formatted date and time on separate lines in the row's time
		// view.
		apply_time = apply_time.replace(" ", "\n");
		holder.timeText.setText( apply_time );
		// The status wording comes from the record itself; the adapter does no mapping of status
		// codes.
		String statusText = record.getStatusText();
		holder.statusText.setText( statusText );

		return v;
	}

	static final class WithdrawalRecordViewHolder{
		TextView moneyText;
		TextView timeText;
		TextView statusText;
	}
	
}
