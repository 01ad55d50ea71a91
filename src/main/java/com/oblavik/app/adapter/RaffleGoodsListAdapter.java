/*
 * Lists goods awaiting their draw, each row showing a purchase limit tag, a ten-unit tag, period
 * number, rounded total count, picture and a countdown. The adapter is the end listener of every
 * row's countdown. When one ends, onEnd halts that view and asks the registered AdapterICallBack
 * to fetch period info. Setting the public isStop flag makes later binds stop countdowns instead
 * of starting them.
 */
package com.oblavik.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.bean.RaffleGoods;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.customView.countdownview.MyCountDownView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 最新揭晓中商品列表的Adapter
 *
 */
public class RaffleGoodsListAdapter extends BaseArrayListAdapter<RaffleGoods> implements MyCountDownView.OnCountdownEndListener{


	public RaffleGoodsListAdapter(Activity mActivity) {
		super(mActivity);
	}

	/**倒计时结束时的回调*/
	private AdapterICallBack callBack;
	
	/**是否停止倒计时*/
	public boolean isStop = false;
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RaffleGoodsHolder holder = null;
		if (null == convertView) {
			holder = new RaffleGoodsHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_newest_list_raffle, null);

			holder.limitNum = (TextView) convertView.findViewById(R.id.tv_limit_num);
			holder.periodNo = (TextView) convertView.findViewById(R.id.period_no);
			holder.tenYuan = (TextView) convertView.findViewById(R.id.tv_ten_yuan);
			holder.image = (ImageView) convertView
					.findViewById(R.id.img_newest_goods);
			holder.title = (TextView) convertView
					.findViewById(R.id.tv_newest_title);
			holder.countDown = (MyCountDownView) convertView
					.findViewById(R.id.tv_newest_countdown);
			holder.joinPerson = (TextView) convertView
					.findViewById(R.id.tv_newest_join_person);

			convertView.setTag(holder);
		} else {
			holder = (RaffleGoodsHolder) convertView.getTag();
		}

		RaffleGoods raffleGoods = mList.get(position);
		// 设置限购标签是否可见
		int limitNum = raffleGoods.getLimit_num();
		// A limit_num of 0 means no limit, so the tag is hidden; any other value is shown as a
		// two-line label.
		if (limitNum != 0) {
			holder.limitNum.setText("限购\n" + limitNum + "人次");
			holder.limitNum.setVisibility(View.VISIBLE);
		} else {
			holder.limitNum.setVisibility(View.GONE);
		}
		
		// 设置tenyuan标签是否可见
		int flat = raffleGoods.getBuy_unit();
		// The tag appears only when buy_unit is exactly 10.
		if (flat == 10) {
			holder.tenYuan.setVisibility(View.VISIBLE);
		} else {
			holder.tenYuan.setVisibility(View.GONE);
		}

		holder.title.setText(raffleGoods.getGoods_name());
		holder.periodNo.setText("期号：" + raffleGoods.getPeriod_no());
		//先转为float再四舍五入取整
		String person = "总需人次：" + Math.round(Float.valueOf(raffleGoods.getPrice()));
		holder.joinPerson.setText(person);
		String photoUrl = HomeConfig.HOME_IMG_WEBSITE
				+ raffleGoods.getGoods_picture();
		ImageLoader loader = ImageLoader.getInstance();
		if (!photoUrl.equals(holder.image.getTag())) {
			holder.image.setTag(photoUrl);
			loader.displayImage(photoUrl,
					holder.image,
					BaseApplication.getInstance().getListOptions(
							R.drawable.ic_default_item));
		}
		// While isStop is set, every bound countdown is stopped. Otherwise the countdown runs to
		// the end time that millis keeps from the item's first bind, so binding the row again
		// does not restart it from the full left_time.
		if (isStop) {
			holder.countDown.stop();
		} else {
			if (raffleGoods.getMillis() == 0) {
				// A millis of 0 marks the end time as unset. Example: left_time 45 bound at time T
				// stores T + 45000, and a later bind at T + 5000 starts the view with 40000 ms.
				raffleGoods.setMillis(System.currentTimeMillis() + raffleGoods.getLeft_time() * 1000L);
			}
			holder.countDown.setTag(position);
			holder.countDown.start(raffleGoods.getMillis() - System.currentTimeMillis());
			holder.countDown.setOnCountdownEndListener(this);
		}

		return convertView;
	}
	
	final  static class  RaffleGoodsHolder {
		
		TextView limitNum;
		TextView periodNo;
		TextView joinPerson;
		TextView tenYuan;
		TextView title;
		ImageView image;
		MyCountDownView countDown;
	}
	
	/**自动获取可揭晓伙购时的引用接口*/
	public interface AdapterICallBack{
   		
   		public void getPeriodInfo();
   	}
	
	/**
	 * Only one callback is held; a later call replaces the earlier one.
	 */
	public void autoGet(AdapterICallBack autoCallBack) {
		this.callBack = autoCallBack;
	}

	/**
	 * Runs for each row whose countdown reaches its end, so several rows ending close together
	 * each trigger their own getPeriodInfo call.
	 */
	@Override
	public void onEnd(MyCountDownView mCountdownView) {
		mCountdownView.pause();
		mCountdownView.stop();
		if (callBack != null) {
   			callBack.getPeriodInfo();
   		}
	}
}
