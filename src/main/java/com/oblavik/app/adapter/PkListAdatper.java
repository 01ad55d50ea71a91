/*
 * Binds PKListItem rows into a recycled item view showing picture, name, lottery zone, a countdown
 * and a participation line. The countdown is worked out from the item's left_time in seconds minus
 * the time since its initTimeMillis. setList, addList and refreshListItem stamp initTimeMillis
 * with the current time as items enter the list, so a count starts from the full left_time at load
 * time. While a row is counting, a PkCountFinishCallback for that position is set as the end
 * listener. A row already at or past zero reports its position to the OnCountDownFinishListener
 * instead.
 */
package com.oblavik.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.bean.PKListItem;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.customView.MCountDownView;
import com.oblavik.app.utils.CommonUtil;
import com.oblavik.app.utils.TextViewUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PkListAdatper extends BaseArrayListAdapter<PKListItem> {

	Context context;
	public PkListAdatper(Context context) {
		super(context);
		
	}

	 public OnCountDownFinishListener mOnCountDownFinishListener;
	 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		PkListHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_pkgournd, null);
			holder = new PkListHolder();
			holder.timeType = (TextView) convertView.findViewById(R.id.time_type);
			holder.countDown = (MCountDownView) convertView.findViewById(R.id.countdown);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.partIn = (TextView) convertView.findViewById(R.id.partin);
			holder.partInInfo = (TextView) convertView.findViewById(R.id.partin_info);
			holder.image = (ImageView) convertView.findViewById(R.id.img);

			convertView.setTag(holder);
		} else {
			holder = (PkListHolder) convertView.getTag();
		}

		PKListItem item = getList().get(position);
		
		String photoUrl = HomeConfig.HOME_IMG_WEBSITE
				+ item.getPicture();
		// The URL is kept as the ImageView's tag, so rebinding a row to the same picture skips the
		// reload, while a recycled row showing a new item gets the new URL and a fresh load.
		if (!photoUrl.equals(holder.image.getTag())) {
			holder.image.setTag(photoUrl);
			ImageLoader.getInstance().displayImage(photoUrl, holder.image,
					BaseApplication.getInstance().getListOptions(R.drawable.ic_default_item));
		}
		
		holder.title.setText(item.getName());
		holder.countDown.setEndTip("正在开奖");
		// Example: left_time 30 and the item stamped 12000 ms ago gives 30 * 1000 - 12000 = 18000
		// ms still to count.
		long nowTiems= System.currentTimeMillis();
		 long firstTime= nowTiems - item.initTimeMillis;
		 long millisInFuture=item.getLeft_time()*1000-firstTime;
		// Once time is up, the listener fires on every bind of this row, not just once.
		// start() with no time left stops a count a recycled row still runs and shows the end tip.
		if (millisInFuture <= 0) {
			holder.countDown.start(millisInFuture, 10);
            if(mOnCountDownFinishListener != null){
            	mOnCountDownFinishListener.onCountDownFinish(position);
           }
		}else{
			holder.countDown.start(millisInFuture,10);
			
			// Each bind replaces the end listener, so a recycled row reports its current position
			// rather than the one it showed before.
			holder.countDown.setEndListener(new PkCountFinishCallback(this, position));
		}
		
		holder.timeType.setText(TextViewUtil.formatString(R.string.pk_list_lotteryZone, item.getTime_type()));
		
		holder.title.setText(item.getName());
		
		int buyCount = 0;
		// buy_count arrives as text; anything Integer.valueOf cannot parse, null included, counts
		// as 0 and so selects the discount line below.
		try {
			buyCount = Integer.valueOf(item.getBuy_count());
		} catch (Exception e) {
			buyCount = 0;
		}
		
		if (buyCount > 0) {
			holder.partInInfo.setText(TextViewUtil.formatString(R.string.pk_list_count_takePart, buyCount));
			
		} else {
			// Shown when nobody has taken part yet, with 5 passed as the format argument.
			holder.partInInfo.setText(TextViewUtil.formatString(R.string.pk_list_product_discount, 5));
		}

		return convertView;
	}

	/**
	 * Caches the row's child views on the row's tag so findViewById runs only when a row is first
	 * inflated.
	 */
	class PkListHolder {
		public TextView timeType;
		public MCountDownView countDown;
		public TextView title;
		public TextView partIn;
		public TextView partInInfo;
		public ImageView image;
	}
	
	/**
	 * Gets the adapter position of a row whose time had already run out when it was bound.
	 */
	public interface OnCountDownFinishListener {
		void onCountDownFinish(int position);
	}
	
	public void setOnCountDownFinishListener(OnCountDownFinishListener listener) {
		mOnCountDownFinishListener = listener;
	}

	
	/**
	 * Each incoming item is stamped with the current time before the base class takes the list; an
	 * empty or null list is passed on unstamped.
	 */
	@Override
	public void setList(List<PKListItem> list) {
		if (!CommonUtil.isEmpty(list)) {
			for (PKListItem item : list) {
				item.initTimeMillis =System.currentTimeMillis();
			}
		}
		super.setList(list);
	}
	
	@Override
	public void addList(List<PKListItem> list) {
		if (!CommonUtil.isEmpty(list)) {
			for (PKListItem item : list) {
				item.initTimeMillis =System.currentTimeMillis();
			}
		}
		super.addList(list);
	}
	
	/**
	 * Replaces every element whose product id equals the given item's with that item, restamped so
	 * its countdown restarts from its own left_time. An empty list returns before
	 * notifyDataSetChanged.
	 */
	public void refreshListItem(PKListItem item) {
		if (CommonUtil.isEmpty(getList())) {
			return;
		}
		for (int i = 0; i < getList().size(); i++) {
			if (getList().get(i).getProduct_id().equals(item.getProduct_id())) {
				item.initTimeMillis = System.currentTimeMillis();
				getList().set(i, item);
			}
		}
		notifyDataSetChanged();
	}
	
}
