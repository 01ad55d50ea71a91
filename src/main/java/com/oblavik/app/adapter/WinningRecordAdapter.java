/*
 * Shows each record's time and reward text in two text views of a recycled row.
 */
package com.oblavik.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblavik.app.R;
import com.oblavik.app.bean.WinningRecordBean;

/**
 ** 夺宝记录Adapter
 */
public class WinningRecordAdapter extends BaseArrayListAdapter< WinningRecordBean> {

	public WinningRecordAdapter(Activity activity) {
		super(activity);
	}
	
	@Override
	public View getView(int position, View v, ViewGroup arg2) {
		WinningRecordViewHolder holder = null;
		// Rows are inflated only when no recycled view is passed in. Otherwise the cached holder
		// from the view's tag is reused, so both fields must be set on every bind.
		if (v == null) {
			holder = new WinningRecordViewHolder();
			v = LayoutInflater.from(mContext).inflate(R.layout.item_winning_record, null);
			holder.timeText = (TextView) v.findViewById(R.id.tv_winning_record_time);
			holder.infoText = (TextView) v.findViewById(R.id.tv_winning_record_info);
			v.setTag(holder);
		} else {
			holder = (WinningRecordViewHolder) v.getTag();
		}
 
		WinningRecordBean winning = mList.get(position);
		
		// Both fields go straight to setText with no formatting.
		holder.timeText.setText(winning.time );
		holder.infoText.setText( winning.reward );
		return v;
	}

	static final class WinningRecordViewHolder{
		TextView timeText;
		TextView infoText;
	}
	
}
