/*
 * Shows a list of plain strings, one per row, in a single text view whose color depends on the
 * style given at construction.
 */
package com.oblavik.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblavik.app.R;

public class SignBoardContentAdapter extends BaseArrayListAdapter<String> {

	public SignBoardContentAdapter(Activity activity , int style) {
		super(activity);
		this.activity = activity;
		this.style = style;
	}
	/**
	 * Kept apart from the base class context: rows are inflated from it, while colors come from
	 * mContext.
	 */
	Activity activity ;
	int style = -1;

	@Override
	public View getView(int index, View v, ViewGroup arg2) {
		SignBoardViewHolder holder = null;
		if (v == null) {
			holder = new SignBoardViewHolder();
			v = LayoutInflater.from(activity).inflate(R.layout.item_sign_board_content, null);
			holder.titleText = (TextView)v.findViewById(R.id.item_sign_board_content_title);
			v.setTag(holder);
		} else {
			holder = (SignBoardViewHolder) v.getTag();
		}

		String item = mList.get(index);

		// Style 1 picks the sign_board_regular_detail color. Any other value, including the
		// default -1, uses new_text_666666.
		if(style == 1){
			holder.titleText.setTextColor(mContext.getResources().getColor(R.color.sign_board_regular_detail));
		}else{
			holder.titleText.setTextColor(mContext.getResources().getColor(R.color.new_text_666666));
		}

		holder.titleText.setText(item);
		return v;
	}

	class SignBoardViewHolder{
		TextView titleText;
	}
	
}
