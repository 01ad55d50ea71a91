/*
 * Renders each prize entry as one text line built from its period number and name.
 */
package com.oblavik.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblavik.app.R;
import com.oblavik.app.bean.WinningBean;

/**
 ** 获奖记录Adapter
 */
public class WinningAdapter extends BaseArrayListAdapter< WinningBean> {

	public WinningAdapter(Activity activity) {
		super(activity);
	}

	@Override
	public View getView(int position, View v, ViewGroup arg2) {
		WinningViewHolder holder = null;
		// A recycled view reuses the holder stored in its tag; only new rows are inflated.
		if (v == null) {
			holder = new WinningViewHolder();
			v = LayoutInflater.from(mContext).inflate(R.layout.item_winning, null);
			holder.itemText = (TextView) v.findViewById(R.id.tv_item_winning);
			v.setTag(holder);
		} else {
			holder = (WinningViewHolder) v.getTag();
		}
 
		WinningBean winning = mList.get(position);;
		// e.g. period 25 and name X give "(期号: 25)  X", with two spaces before the name.
		String item = "(期号: "+ winning.period_number +")  "+ winning.name;
		holder.itemText.setText(item);

		return v;
	}

	static final class WinningViewHolder{
		TextView itemText;
	}

}
