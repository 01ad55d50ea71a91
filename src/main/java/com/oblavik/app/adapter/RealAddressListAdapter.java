/*
 * Lists delivery addresses with name, mobile, and province, city, area and street joined by single
 * spaces. The constructor's showArrow shows or hides the right arrow, while the default flag image
 * and card title bar are always hidden. Each bind swaps in a new swipe listener built from the
 * adapter and that position. A tap on the front layout reports the row position to the IClick set
 * through AdatperClick.
 */
package com.oblavik.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.oblavik.app.R;
import com.oblavik.app.bean.Address;

public class RealAddressListAdapter extends BaseArrayListAdapter<Address>
		implements View.OnClickListener {

	IClick listener;
	boolean showArrow = false;
	public RealAddressListAdapter(Activity mActivity, boolean showArrow) {
		super(mActivity);
		this.showArrow = showArrow;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RealAddressHolder holder = null;
		if (null == convertView) {
			holder = new RealAddressHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_adds, null);

			holder.frontLayout = (RelativeLayout) convertView.findViewById(R.id.layout_front);
			holder.cardTitleLayout = (LinearLayout) convertView.findViewById(R.id.card_title);
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.mobile = (TextView) convertView.findViewById(R.id.tv_mobile);
			holder.address = (TextView) convertView.findViewById(R.id.tv_adds);

			holder.flagImage = (ImageView) convertView
					.findViewById(R.id.img_flag);
			holder.arrowImage = (ImageView) convertView
					.findViewById(R.id.img_arrows_right);
			convertView.setTag(holder);
		} else {
			holder = (RealAddressHolder) convertView.getTag();
		}

		Address address = mList.get(position);

		String name = address.getName();
		String mobile = address.getMobilephone();
		// Example: province "A", city "B", area "C" and street "D 1" produce "A B C D 1".
		String addrStr = address.getProvName() + " " + address.getCityName()
				+ " " + address.getAreaName() + " " + address.getAddress();

		holder.name.setText(name);
		holder.mobile.setText(mobile);

		// 默认收货地址的选择标志
		address.getDefault_address_status();

		// 判断是否展示右侧箭头
		if (showArrow) {
			holder.flagImage.setVisibility(View.GONE);
			holder.arrowImage.setVisibility(View.VISIBLE);
		} else {
			 holder.flagImage.setVisibility(View.GONE);
			 holder.arrowImage.setVisibility(View.GONE);
		}
		
		holder.address.setText(addrStr);
		
		/**滑动监听*/
		SwipeLayout swipeLayout =  (SwipeLayout)convertView.findViewById(R.id.swipe);
		
		// Removing the previous bind's listener keeps a recycled row from holding one listener per
		// bind, each tied to an older position.
		if (null != holder.swipeListener) {
			swipeLayout.removeSwipeListener(holder.swipeListener);
		}
		// The holder keeps this listener so the next bind of the same view can remove it.
		holder.swipeListener = new SwipeOpenLogListener(this, position);
		swipeLayout.addSwipeListener(holder.swipeListener);
		
		/**隐藏标题栏*/
		holder.cardTitleLayout.setVisibility(View.GONE);
		
		// The position travels on the view's tag because this adapter is the one click listener
		// for every row.
		holder.frontLayout.setTag(position);
		holder.frontLayout.setOnClickListener(this);
		
		return convertView;
	}

	/*** 地址列表Adapter设置按钮的点击事件 */
	@Override
	public void onClick(View view) {
		// Reads back the Integer set on the front layout's tag; with no IClick registered the tap
		// is ignored.
		int position = (Integer) view.getTag();
		if (null != listener) {
			listener.AdatperClick(position);
		}
	}

	final static class RealAddressHolder {
		
		RelativeLayout frontLayout;
		LinearLayout cardTitleLayout;
		
		TextView title;
		
		TextView name;
		TextView mobile;
		TextView address;

		ImageView flagImage;
		ImageView arrowImage;

		SwipeLayout.SwipeListener swipeListener;
	}

	/**
	 * Registers the single click receiver, replacing any earlier one.
	 */
	public void AdatperClick(IClick aTObject) {
		this.listener = aTObject;
	}

	/** 接口回调数据 */
	public interface IClick {
		public void AdatperClick(int position);
	}

}
