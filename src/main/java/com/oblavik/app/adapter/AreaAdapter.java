/*
 * Shows area names, building a new horizontal LinearLayout with a single TextView on every getView
 * call instead of reusing convertView.
 */
package com.oblavik.app.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblavik.app.R;
import com.oblavik.app.bean.Area;

public class AreaAdapter extends BaseArrayListAdapter<Area> {

	public AreaAdapter(Activity context) {
		super(context);
	}

	class AreaItemView extends LinearLayout {
		public AreaItemView(int position) {
			super(AreaAdapter.this.mContext);
			setOrientation(LinearLayout.HORIZONTAL);
			// FILL_PARENT is the older name of MATCH_PARENT; with x16 margins on all four sides
			// the text fills the row inside that inset.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);
			lp.setMargins(
					getResources().getDimensionPixelSize(R.dimen.x16),
					getResources().getDimensionPixelSize(R.dimen.x16),
					getResources().getDimensionPixelSize(R.dimen.x16),
					getResources().getDimensionPixelSize(R.dimen.x16));
			TextView text = new TextView(AreaAdapter.this.mContext);
			// The name is read by position when the row is built, so a row keeps the name current
			// at that moment.
			text.setText(AreaAdapter.this.mList.get(position).getName());
			addView(text, lp);

			text.setTextColor(getResources().getColor(android.R.color.background_dark));
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return new AreaItemView(position);
	}
}
