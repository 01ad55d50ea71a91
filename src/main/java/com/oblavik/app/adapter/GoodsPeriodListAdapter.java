/*
 * Lists GoodsPeriod entries as "第N期" rows, colouring the row whose period number equals
 * selectedPeriod in main_color and the others black. When isHaveNowPeriodNum is true, row 0 is
 * treated as the running period: it gets the "(进行中)" suffix and main_color whatever the selection
 * is.
 */
package com.oblavik.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblavik.app.R;
import com.oblavik.app.bean.GoodsPeriod;

public class GoodsPeriodListAdapter extends BaseArrayListAdapter<GoodsPeriod> {

	/**
	 * Holds a period number, not a row position; it starts at 0, so until selectPeriodNum is
	 * called only a period numbered 0 is highlighted.
	 */
	private int selectedPeriod = 0;
	
	public boolean isHaveNowPeriodNum = true;

	public GoodsPeriodListAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		final GoodsPeriod period = mList.get(position);
		PeriodViewHolder holder;
		if (view == null) {
			holder = new PeriodViewHolder();
			view = LayoutInflater.from(mContext).inflate(
					R.layout.item_goods_period, null);
			holder.periodView = (TextView) view.findViewById(R.id.item_period);
			view.setTag(holder);
		} else {
			holder = (PeriodViewHolder) view.getTag();
		}
		// When isHaveNowPeriodNum is false, row 0 falls back to the same selection colouring as
		// every other row.
		if(position ==0){
			if(isHaveNowPeriodNum){
				holder.periodView.setText("第" + period.getPeriod_number() + "期(进行中)");
				holder.periodView.setTextColor(mContext.getResources().getColor(R.color.main_color));
			}else{
				holder.periodView.setText("第" + period.getPeriod_number() + "期");
				holder.periodView.setTextColor(mContext.getResources().getColor(R.color.txt_color_black));
				if (period.getPeriod_number() == selectedPeriod) {
					holder.periodView.setTextColor(mContext.getResources().getColor(R.color.main_color));
				}
			}
		}else{
			holder.periodView.setText("第" + period.getPeriod_number() + "期");
			if (period.getPeriod_number() == selectedPeriod) {
				holder.periodView.setTextColor(mContext.getResources().getColor(R.color.main_color));
			}else{
				holder.periodView.setTextColor(mContext.getResources().getColor(R.color.txt_color_black));
			}
		}
		return view;
	}

	/**
	 * getView reads this on the next bind, so row colours change only after the list is drawn
	 * again.
	 */
	public void selectPeriodNum(int selectedPeriod) {
		this.selectedPeriod = selectedPeriod;
	}
	
	static final class PeriodViewHolder {
		TextView periodView;
	}
}
