/*
 * Shows one row per purchase record with its time and count, and lets each row expand into a grid
 * of that purchase's codes. A click on a row toggles the code panel, and onClick records the
 * expanded flag and the grid adapter per position so getView can restore them when a recycled row
 * is rebound. Saved state for a position is kept only while the item there is the same object that
 * was expanded, so replacing the list drops it.
 */
package com.oblavik.app.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblavik.app.R;
import com.oblavik.app.bean.BuyCodes;
import com.oblavik.app.customView.MyGridView;
import com.oblavik.app.utils.TextViewUtil;

import java.util.HashMap;

public class BuyCodesListAdapter extends BaseArrayListAdapter<BuyCodes> implements
		View.OnClickListener {
	
	/**
	 * Expanded flag per position; a missing entry is treated as collapsed.
	 */
	private HashMap<Integer, Boolean> expandedMap = new HashMap<Integer, Boolean>();
	private HashMap<Integer, PopupWindowAdapter> popupAdapters = new HashMap<Integer, PopupWindowAdapter>();
	/**
	 * Item that sat at each position when it was expanded, compared by reference in getView.
	 */
	private HashMap<Integer, BuyCodes> expandedItems = new HashMap<Integer, BuyCodes>();
	/**
	 * Read only in onClick when a row expands, so a later change does not reach code grids created
	 * earlier.
	 */
	String luckyCode = "";

	public BuyCodesListAdapter(Activity mContext) {
		super(mContext);
	}
	
	public void setLucky_code(String lucky_code) {
		this.luckyCode = lucky_code;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BuyCodesHolder holder;

		if (convertView == null) {
			holder = new BuyCodesHolder();
			convertView = View.inflate(mContext, R.layout.item_buy_codes, null);

			holder.arrowView = (ImageView)convertView.findViewById(R.id.img_arrows);
			holder.timeView = (TextView)convertView.findViewById(R.id.tv_time);
			holder.joinNumView = (TextView)convertView.findViewById(R.id.tv_join_num);
			holder.codeLayout = (LinearLayout) convertView.findViewById(R.id.layout_code);
			holder.codeGrid = (MyGridView) convertView.findViewById(R.id.gv_code);
			holder.itemLayout = (RelativeLayout)convertView.findViewById(R.id.layout_item);
			convertView.setTag(holder);
		} else {
			holder = (BuyCodesHolder) convertView.getTag();
		}

		final BuyCodes codes = mList.get(position);
		// If the object at this position is not the one recorded at expand time, for example after
		// setList swapped the data, the saved flag and grid adapter are discarded and the row
		// starts collapsed.
		if (expandedItems.get(position) != codes) {
			expandedMap.remove(position);
			popupAdapters.remove(position);
		}

		String buyTime = codes.getBuy_time();
		String buyNum = "共" + codes.getBuy_num() + "人次";
		
		// Colours only the number: for a count of 5 the text is 共5人次, and the span runs from index
		// 1 to length minus 2, skipping one leading and two trailing characters.
		holder.joinNumView.setText(TextViewUtil.setForegroundColorSpan(buyNum, 1, buyNum.length() - 2, mContext.getResources().getString(R.string.main_color)));
		holder.timeView.setText(buyTime);

		// The position goes on the code panel and the holder on the clickable row, so onClick can
		// recover both from the clicked view.
		holder.codeLayout.setTag(position);
		holder.itemLayout.setTag(holder);
		holder.itemLayout.setOnClickListener(this);

		if (expandedMap.get(position) != null) {
			holder.codeLayout.setVisibility(expandedMap.get(position) ? View.VISIBLE : View.GONE);
			holder.arrowView.setImageResource(expandedMap.get(position) ? R.drawable.screening_arrow_pre : R.drawable.screening_arrow);
		} else {
			holder.codeLayout.setVisibility(View.GONE);
			holder.arrowView.setImageResource(R.drawable.screening_arrow);
		}

		// Only positions expanded at least once have a saved adapter; for others the grid is left
		// as the recycled view had it.
		if (popupAdapters.get(position) != null) {
			holder.codeGrid.setAdapter(popupAdapters.get(position));
		}
		
		return convertView;
	}
	
	static final class BuyCodesHolder {
		LinearLayout codeLayout;
		MyGridView codeGrid;
		TextView timeView, joinNumView;
		ImageView arrowView;
		RelativeLayout itemLayout;
	}

	@Override
	public void onClick(View v) {
		BuyCodesHolder tag = (BuyCodesHolder) v.getTag();
		int position = (Integer) tag.codeLayout.getTag();
		
		// Panel visibility decides the direction. Expanding builds a fresh code adapter and
		// replaces the saved one; collapsing keeps the saved adapter, and reopening builds a new
		// one.
		if(tag.codeLayout .getVisibility() == View.GONE){
			expandedMap.put(position, true);
			expandedItems.put(position, mList.get(position));
			tag.codeLayout.setVisibility(View.VISIBLE);
			tag.arrowView.setImageResource(R.drawable.screening_arrow_pre);
			PopupWindowAdapter mCodeAdapter = new PopupWindowAdapter(mContext);
			mCodeAdapter.flag = 2;
			
			mCodeAdapter.setLucky_code(luckyCode);
			tag.codeGrid.setAdapter(mCodeAdapter);
			// The grid gets this adapter before the purchase's codes are loaded into it.
			mCodeAdapter.setList(mList.get(position).getCodes());
			
			popupAdapters.put(position, mCodeAdapter);	
		}else{
			expandedMap.put(position, false);
			tag.codeLayout.setVisibility(View.GONE);
			tag.arrowView.setImageResource(R.drawable.screening_arrow);
		}
	}
}
