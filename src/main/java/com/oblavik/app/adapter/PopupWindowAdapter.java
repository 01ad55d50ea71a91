/*
 * Shows plain strings in a popup list, with flag choosing the row layout when a row is inflated: 1
 * search history, 2 codes, anything else the default popup row, each holding a text_pop TextView.
 * Recycled rows keep the layout they were inflated with, so flag has to be set before the first
 * rows are made. In code mode with a lucky code set, the matching string is drawn orange and the
 * rest in the second text color. Otherwise the text keeps the layout's own colors.
 */
package com.oblavik.app.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblavik.app.R;

/**
 * popupWindow 的 adapter
 */
public class PopupWindowAdapter extends BaseArrayListAdapter<String>{

	/**记录 适配数据来自哪个列表*/
	public int flag = -1;
	
	public PopupWindowAdapter(Context context) {
		super(context);
	}

	String luckyCode;//与之相同的号码变色显示
	public void setLucky_code(String luckyCode) {
		this.luckyCode = luckyCode;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PopupWindowHolder holder = null;
		if (convertView == null) {
			holder = new PopupWindowHolder();
		    if (flag == 1) {
		    	convertView = View.inflate(mContext, R.layout.item_search_history, null);
			} else if (flag == 2) {
				convertView = View.inflate(mContext, R.layout.item_code, null);
			} else {
				convertView = View.inflate(mContext, R.layout.item_popwindow, null);
			}
		    holder.text = (TextView) convertView.findViewById(R.id.text_pop);
		    // The layout's own colors are captured once at inflate time, so a recycled row
		    // recolored in code mode can be put back.
		    holder.defaultColors = holder.text.getTextColors();
		    convertView.setTag(holder);
		} else {
			holder = (PopupWindowHolder)convertView.getTag();
		}
		String item = mList.get(position);
		holder.text.setText(item);
		
		// An empty or null luckyCode turns off the highlighting even when flag is 2.
		if (flag == 2 && !TextUtils.isEmpty(luckyCode)) {
			if (item.equals(luckyCode)) {
				holder.text.setTextColor(mContext.getResources().getColor(R.color.new_text_orange_color));
			} else {
				holder.text.setTextColor(mContext.getResources().getColor(R.color.new_text_second_color));
			}
			
		} else {
			holder.text.setTextColor(holder.defaultColors);
		}
		return convertView;
	}
	
	static class PopupWindowHolder {
		TextView text;
		ColorStateList defaultColors;
	}
}
