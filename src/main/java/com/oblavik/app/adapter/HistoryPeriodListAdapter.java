/*
 * Renders past draw results: each HistoryPeriod fills a row with the period number and draw time,
 * a winner avatar loaded by URL, and a coloured winner name, location, lucky code and join count.
 * Tapping a winner name reports the row position to the IPersonClick set through adapterClick,
 * using the position that getView stores as that TextView's tag.
 */
package com.oblavik.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.bean.HistoryPeriod;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.utils.TextViewUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class HistoryPeriodListAdapter extends BaseArrayListAdapter<HistoryPeriod> implements OnClickListener {
	
	
	
	public interface IPersonClick{
		void pClick(int pos);
	}
	IPersonClick clickListener;
	
	public HistoryPeriodListAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		HistoryViewHolder holder;
		if (view == null) {
			holder = new HistoryViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item_history_period, null);
			holder.periodNoView = (TextView) view.findViewById(R.id.tv_publish_time);
			holder.headView = (ImageView) view.findViewById(R.id.item_head);
			holder.winnerNameView = (TextView) view.findViewById(R.id.tv_get_name);
			holder.fromView = (TextView) view.findViewById(R.id.tv_from);
			holder.luckyNoView = (TextView) view.findViewById(R.id.tv_lucky_no);
			holder.joinNumView = (TextView) view.findViewById(R.id.tv_join_num);
			view.setTag(holder);
		} else {
			holder = (HistoryViewHolder) view.getTag();
		}
		final HistoryPeriod period = mList.get(position);
		String periodNo = "期号：" + period.getPeriod_no() + " (揭晓时间：" +period.getRaff_time() + ")" ;
		holder.periodNoView.setText(periodNo);
		
		final String headIcon = period.getUser_avatar();
		ImageLoader imageLoader = ImageLoader.getInstance();
		// The avatar URL is HOME_USER_IMG_WEBSITE plus the avatar value; storing it as the
		// ImageView tag skips a reload when a reused row already shows that URL.
		String path = HomeConfig.HOME_USER_IMG_WEBSITE + headIcon;
		if (!path.equals(holder.headView.getTag())) {	
			holder.headView.setTag(path);
			imageLoader.displayImage(path, holder.headView, BaseApplication.getInstance().getListOptions(R.drawable.ic_default_head));
		}
		String winNameText = "获奖者："+ period.getUser_name();
		// Each span starts at the length of its label, so only the value after the label is
		// coloured: 4 for "获奖者：", 3 for "来自：", and 5 for "幸运号码：" and "本期参与：".
		holder.winnerNameView.setText(TextViewUtil.setForegroundColorSpan(winNameText, 4, winNameText.length(), "#15a2eb"));
		holder.winnerNameView.setTag(position);
		holder.winnerNameView.setOnClickListener(this);
		
		String fromText = "来自：" + period.getUser_addr();
		holder.fromView.setText(TextViewUtil.setForegroundColorSpan(fromText, 3, fromText.length(), "#3BBD41"));
		String luckyNoText = "幸运号码：" + period.getLucky_code();
		holder.luckyNoView.setText(TextViewUtil.setForegroundColorSpan(luckyNoText, 5, luckyNoText.length(), "#fe5008"));
		String joinNumText = "本期参与：" +  period.getUser_buy_num() +"人次";
		// The end is the length minus 2, which leaves the trailing "人次" uncoloured; for a count of
		// 12 the text is "本期参与：12人次" and the span 5 to 7 covers "12".
		holder.joinNumView.setText(TextViewUtil.setForegroundColorSpan(joinNumText, 5, joinNumText.length()-2, "#fe5008"));
		return view;
	}


	@Override
	public void onClick(View v) {
		// getView registers this listener only on winnerNameView, whose tag is the row position as
		// an Integer.
		int pos = (Integer) v.getTag();
		if(clickListener!=null){
			clickListener.pClick(pos);
		}
	}
	
	public void adapterClick(IPersonClick clickListener) {
		this.clickListener = clickListener;
	}
	
	static final class HistoryViewHolder {
		TextView periodNoView;
		ImageView headView;
		TextView winnerNameView;
		TextView fromView;
		TextView luckyNoView;
		TextView joinNumView;
	}
}
