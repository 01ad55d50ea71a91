/*
 * Lists the user's saved accounts, choosing one of four row layouts from each item's type code and
 * reporting taps on a row's front area by position to an OnItemClickListener. getItemViewType maps
 * the type string to a layout constant, getViewTypeCount tells the ListView there are four types
 * so a recycled view only comes back for the same layout, and getView inflates and binds according
 * to that constant. The WX layout shows a nickname and avatar; the others show the account and,
 * where the layout has it, a name.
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

import com.oblavik.app.R;
import com.oblavik.app.bean.VirtualAddress;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ChoiceVirAddressListAdapter extends BaseArrayListAdapter<VirtualAddress> {

	/**
	 * These values double as view type ids, so they must stay between 0 and getViewTypeCount()
	 * minus 1.
	 */
	public static final int VIR_ADDRESS_ALIPAY = 0;
	public static final int VIR_ADDRESS_MOBILE = 1;
	public static final int VIR_ADDRESS_QQ = 2;
    public static final int VIR_ADDRESS_WX = 3;

	OnItemClickListener itemClickListener;

	public ChoiceVirAddressListAdapter(Activity mContext) {
		super(mContext);
	}

	@Override
	public int getItemViewType(int position) {
		// With no data, or for an unknown type code, BaseAdapter's default of 0 is returned, which
		// selects the ALIPAY layout.
		if(mList == null || mList.size() == 0){
            return super.getItemViewType(position);
        }

		String type = mList.get(position).getType();
		if("tb".equals(type)){
			return VIR_ADDRESS_ALIPAY;
		}else if("dh".equals(type)){
            return VIR_ADDRESS_MOBILE;
        }else if("qb".equals(type)){
            return VIR_ADDRESS_QQ;
        }else if("wx".equals(type)){
            return VIR_ADDRESS_WX;
        }else{
            return super.getItemViewType(position);
        }
	}

	@Override
	public int getViewTypeCount() {
		// Must cover every value getItemViewType can return.
		return 4;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		VirAddressHolder holder;

		if (convertView == null) {
			holder = new VirAddressHolder();
			// The layout is chosen only when inflating; reuse is correct because the ListView
			// hands back views of the same type. QQ items fall into the last branch.
			if (getItemViewType (position) == VIR_ADDRESS_ALIPAY) {
				convertView = LayoutInflater.from(mContext)
						.inflate(R.layout.item_adds_alipay, null);
			} else if(getItemViewType (position) == VIR_ADDRESS_MOBILE){
				convertView = LayoutInflater.from (mContext)
						.inflate (R.layout.item_adds_mobile,null);
			}else if(getItemViewType (position) == VIR_ADDRESS_WX){
                convertView = LayoutInflater.from (mContext)
                        .inflate (R.layout.item_adds_wx,null);
            }
            else{
				convertView = LayoutInflater.from(mContext)
						.inflate(R.layout.item_adds_qq, null);
			}
			
			holder.frontLayout = (RelativeLayout) convertView.findViewById(R.id.layout_front);
			// 账号
			holder.accountView = (TextView) convertView.findViewById(R.id.tv_account);
			// 真实姓名
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.titleLayout = (LinearLayout) convertView.findViewById(R.id.card_title);
			holder.headView=(ImageView) convertView.findViewById (R.id.img_head);
			

			// 将ViewHolder对象设置到tag,减少findViewById,提升性能
			convertView.setTag(holder);
		} else {
			holder = (VirAddressHolder) convertView.getTag();
		}

		VirtualAddress address = getList().get(position);
		// The title block is hidden on every bind.
		holder.titleLayout.setVisibility(View.GONE);

        // WX rows show the nickname and load the avatar URL through the shared ImageLoader; every
        // other type shows the account and the real name.
        switch (getItemViewType (position)) {
            case VIR_ADDRESS_WX:
                holder.accountView.setText(address.getNickname());
                ImageLoader imageLoader = ImageLoader.getInstance();
                imageLoader.displayImage(address.getHeadimg(),holder.headView);
                break;
            default:
                holder.accountView.setText(address.getAccount());
                // The inflated layout may have no tv_name view, leaving nameView null.
                if(holder.nameView != null){
                    holder.nameView.setText(address.getName());
                }
        }

		// A new listener carrying this position is attached on each bind, so a recycled row
		// reports its current position.
		holder.frontLayout.setOnClickListener(new PositionClickListener(position));
		return convertView;
	}
	
	static final class VirAddressHolder {
		RelativeLayout frontLayout;
		LinearLayout titleLayout;
		TextView accountView, nameView;
		ImageView headView;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		itemClickListener = listener;
	}
	// 自定义点击事件监听器
	class PositionClickListener implements View.OnClickListener {
		/**
		 * Position captured when the row was bound.
		 */
		int position;

		public PositionClickListener(int pos) {
			position = pos;
		}

		public void onClick(View v) {
			// The listener is called without a check, so setOnItemClickListener must be called
			// before a row is tapped.
			itemClickListener.onItemClick(position);
		}
	}

	public interface OnItemClickListener {
		public void onItemClick(int position);
	}
}
