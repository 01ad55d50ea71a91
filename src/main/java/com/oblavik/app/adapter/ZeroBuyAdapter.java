/*
 * List adapter that binds each row from a ZeroBuy item. Row views are reused through a
 * ZeroBuyViewHolder kept in each view's tag. The listType given at construction decides the row
 * form: 1 shows a running countdown with a status text and a button, and any other value shows an
 * ended row with a details button. The adapter itself is the click listener of every row button
 * and the end listener of every countdown. It forwards both events to the IZeroBuyClick set
 * through adapterClick.
 */
package com.oblavik.app.adapter;

import android.app.Activity;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.bean.ZeroBuy;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.customView.countdownview.CountdownView;
import com.oblavik.app.utils.TextViewUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ZeroBuyAdapter extends BaseArrayListAdapter<ZeroBuy> implements
		View.OnClickListener,CountdownView.OnCountdownEndListener{
	/**
	 * Only the value 1 selects the countdown rows; every other value gives the ended form.
	 */
	private int listType = -1;

	public ZeroBuyAdapter(Activity mContent,int listType) {
		super(mContent);
		this.listType = listType;
	}


	@Override
	public View getView(int position, View itemView, ViewGroup parent) {
		ZeroBuyViewHolder viewHolder;
		if(itemView == null){
			viewHolder = new ZeroBuyViewHolder();
			itemView = LayoutInflater.from(mContext).inflate(R.layout.item_zero_buy, null);
			viewHolder.goodsImage = (ImageView)itemView.findViewById(R.id.img_goods);
			viewHolder.joinNum = (TextView)itemView.findViewById(R.id.tv_join_num);
			viewHolder.leftTime = (TextView)itemView.findViewById(R.id.tv_left_time);
			viewHolder.leftTimeHint = (TextView)itemView.findViewById(R.id.tv_left_time_hint);
			viewHolder.name = (TextView)itemView.findViewById(R.id.tv_name);
			viewHolder.price = (TextView)itemView.findViewById(R.id.tv_price);
			viewHolder.button = (TextView)itemView.findViewById(R.id.tv_btn);
			viewHolder.countdown = (CountdownView) itemView.findViewById(R.id.tv_countdown);
			itemView.setTag(viewHolder);
		}else{
			viewHolder = (ZeroBuyViewHolder)itemView.getTag();
		}
		ZeroBuy zeroBuy = mList.get(position);
		// Reset on every bind because row views are reused. A not-started item replaces this
		// background below.
		viewHolder.button.setEnabled(true);
		viewHolder.button.setBackgroundResource(R.drawable.selector_main_color_bt_bg_small);
		if(listType==1){
			viewHolder.leftTimeHint.setVisibility(View.GONE);
			viewHolder.countdown.setVisibility(View.VISIBLE);
			// Status 1 greys the button and shows the start time on it, and status 2 shows the buy
			// label. Any other status leaves the button, label and hint texts empty.
			int type = zeroBuy.getGoods_status();
			String leftTime = "";
			String btnStr = "";
			String hint="";
			if(type == 1){//未开始
				viewHolder.button.setBackgroundResource(R.drawable.gray_color_bt_bg_small);
				leftTime="开始时间：";
				btnStr = zeroBuy.getStart_time();
				hint="即将开始...";
			}else if(type == 2){//进行中
				leftTime="剩余时间：";
				btnStr = "0元伙购";
				hint="正在计算...";
			}
			viewHolder.leftTimeHint.setText(hint);
			viewHolder.button.setText(btnStr);
			viewHolder.leftTime.setText(leftTime);
			// The hint view is stored in the countdown's tag, so onEnd can show it without looking
			// up a holder.
			viewHolder.countdown.setTag(viewHolder.leftTimeHint);
			// Stopping first clears the countdown left from the reused view's earlier item.
			// left_time is in seconds and is turned into milliseconds in long arithmetic, so 90
			// becomes 90000.
			viewHolder.countdown.stop();
			viewHolder.countdown.start(zeroBuy.getLeft_time()*1000L);
			viewHolder.countdown.setOnCountdownEndListener(this);
		}else{
			// Stops any countdown the reused view was running for an earlier item.
			viewHolder.countdown.stop();
			viewHolder.leftTimeHint.setVisibility(View.GONE);
			viewHolder.countdown.setVisibility(View.GONE);
			viewHolder.leftTime.setText("已结束");
			viewHolder.button.setText("查看详情");
		}
		// The position stored in the tag here is what onClick reads back.
		viewHolder.button.setTag(position);
		viewHolder.button.setOnClickListener(this);
		ImageLoader imageLoader = ImageLoader.getInstance();
		String httpImgUrl = HomeConfig.HOME_IMG_WEBSITE_OF_ZERO_BUY + zeroBuy.getGoods_picture();
		ImageView goodImageView = viewHolder.goodsImage;
		// The tag remembers the URL last requested for this ImageView. The load is skipped when
		// the URL matches, so rebinding the same row does not start the same image again.
		String tempUrl = (String) goodImageView.getTag();
		if(!httpImgUrl.equals(tempUrl)){
			goodImageView.setTag(httpImgUrl);
			imageLoader.displayImage(httpImgUrl,goodImageView,BaseApplication.getInstance().getListOptions(R.drawable.ic_default_item));
		}

		viewHolder.price.setText("原价:¥" + zeroBuy.getPrice());
		StringBuilder sb = new StringBuilder();
		sb.append(zeroBuy.getSales_num()).append("人已参加");
		// Colors every character except the last four, which are the fixed suffix, so only the
		// count is colored. For example, "25人已参加" colors "25".
		SpannableString sales_num = TextViewUtil.setForegroundColorSpan(sb.toString(),0,
				sb.length()-4, "#15a2eb");
		viewHolder.joinNum.setText(sales_num);
		viewHolder.name.setText(zeroBuy.getGoods_name());
		return itemView;
	}

	@Override
	public void onClick(View v) {
		// The position comes from the tag set in getView. Without a listener the tap is ignored.
		int position = (int) v.getTag();
		if(clickListener!=null){
			clickListener.zeroClick(position,listType);
		}
	}


	static final class ZeroBuyViewHolder {
		ImageView goodsImage;
		TextView name;
		TextView price;
		TextView joinNum;
		TextView leftTime;
		TextView leftTimeHint;
		CountdownView countdown;
		TextView button;
	}

	/**
	 * Stays null until adapterClick is called, and both onClick and onEnd check it before use.
	 */
	IZeroBuyClick clickListener;
	public interface IZeroBuyClick{
		void zeroClick(int position,int listType);
		void timeEnd();
	}
	public void adapterClick(IZeroBuyClick listener){
		this.clickListener = listener;
	}

	/**
	 * When a countdown finishes, the hint view stored in its tag is shown in its place, and the
	 * listener is told through timeEnd.
	 */
	@Override
	public void onEnd(CountdownView cv) {
		((TextView)cv.getTag()).setVisibility(View.VISIBLE);
		cv.setVisibility(View.GONE);
		if(clickListener!=null){
			clickListener.timeEnd();
		}
	}
}
