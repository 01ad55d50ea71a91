/*
 * Shows payment methods, each with a logo chosen from its sdk type string and a check mark for the
 * selected one, and lets one method at a time be chosen. The adapter is its own click handler:
 * each row's layout and check image carry their position in the tag. onClick reports that position
 * to the IReturnPosition listener, then clears every item's check flag, marks the tapped item and
 * refreshes.
 */
package com.oblavik.app.adapter;

import android.app.Activity;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblavik.app.R;
import com.oblavik.app.bean.PayType;

public class PayTypeListAdapter extends BaseArrayListAdapter<PayType> implements View.OnClickListener {

	TypedArray iconArray;
	TypedArray checkedIconArray;
	IReturnPosition returnPositionListener;

	public interface IReturnPosition{
		void returnPosition(int pos);
	}

	public PayTypeListAdapter(Activity context) {
		super(context);
		iconArray = context.getResources().obtainTypedArray(R.array.array_cat_icon);
		iconArray.recycle();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PayTypeHolder holder = null ;
		if (convertView == null) {
			holder = new PayTypeHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_pay_type, null);
			holder.payTypeImage = (ImageView) convertView.findViewById(R.id.img_pay_type);
			holder.checkImage = (ImageView) convertView.findViewById(R.id.img_check);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_pay_name);
			holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.item_pay_rl);
			convertView.setTag(holder);
		} else {
			holder = (PayTypeHolder) convertView.getTag();
		}
		PayType item = mList.get(position);
		holder.nameText.setText(item.getSdk_name());
		if(item.isCheck()){
			holder.checkImage.setImageResource(R.drawable.ic_select_click);
		}else {
			holder.checkImage.setImageResource(R.drawable.ic_select_normal);
		}
		// Each known sdk type maps to a logo; any other type leaves iconSrc at 0.
		int iconSrc = 0;
		String sdkType = item.getSdk_type();
		if("zhifukachat".equals(sdkType)){
			iconSrc = R.drawable.logo_weixin;
		}else if ("union".equals(sdkType)){
			iconSrc = R.drawable.logo_bank;
		}else if("iapp".equals(sdkType)){
			iconSrc = R.drawable.logo_aipay;
		}else if("alipay".equals(sdkType)){
			iconSrc = R.drawable.logo_alipay;
		}else if("nowpay".equals(sdkType)){
			iconSrc = R.drawable.qqwallet;
		}
		holder.payTypeImage.setImageResource(iconSrc);
		// Both clickable views store the position because one handler serves all rows and reads
		// the row from the tag.
		holder.checkImage.setTag(position);
		holder.checkImage.setOnClickListener(this);
		holder.itemLayout.setTag(position);
		holder.itemLayout.setOnClickListener(this);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// getView stores an Integer in the tag of every view this handler is attached to, so the
		// cast matches.
		int position = (Integer) v.getTag();
		// The listener receives the position before the check flags change.
		if (returnPositionListener != null) {
			returnPositionListener.returnPosition(position);
		}
		// Clearing all flags before setting the tapped one leaves only that method checked.
		if (mList != null ) {
			for (int i = 0; i < mList.size(); i++) {
				mList.get(i).setCheck(false);
			}
		}

		//选择当前支付项
		mList.get(position).setCheck(true);
		notifyDataSetChanged();
	}

	/**
	 * Registers the listener that onClick reports to; passing null stops the reports.
	 */
	public void payTypeReturnPos(IReturnPosition returnPositionListener) {
		this.returnPositionListener = returnPositionListener;
	}

	static final class PayTypeHolder{
		ImageView payTypeImage;
		ImageView checkImage;
		TextView nameText;
		RelativeLayout itemLayout;
	}

}
