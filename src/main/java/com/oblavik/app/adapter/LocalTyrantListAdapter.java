/*
 * Renders a spending leaderboard. Each row shows an avatar, a two-digit rank, the user name and
 * the amount spent. Ranks 1 to 3 replace the number with a badge drawable and recolour the name
 * and amount; the other ranks show the number in a neutral colour. The public status field picks
 * the amount label and the name width. Avatar taps pass the one-based rank through
 * IClick.enterHeart.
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
import com.oblavik.app.bean.LocalTyrant;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 本地土豪排行加载类
 * */
public class LocalTyrantListAdapter extends
		BaseArrayListAdapter<LocalTyrant> implements View.OnClickListener {

	IClick clickListener;
	/**
	 * Compared with "day"; any other value, including null, uses the plain spending label and the
	 * other name width.
	 */
	public String status;

	public LocalTyrantListAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LocalTyrantHolder holder;
		if (null == convertView) {
			holder = new LocalTyrantHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_local_tyrant, null);
			holder.headImage = (ImageView) convertView.findViewById(R.id.img_head);
			holder.sortView = (TextView) convertView.findViewById(R.id.tv_sort);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.moneyView = (TextView) convertView.findViewById(R.id.tv_money);
			convertView.setTag(holder);
		} else {
			holder = (LocalTyrantHolder) convertView.getTag();
		}
		LocalTyrant tyrant = mList.get(position);
		ImageLoader imageLoader = ImageLoader.getInstance();
		// The avatar is used as a complete URL, with no prefix added.
		String headUrl = tyrant.getAvatar();
		// A new load starts only when the avatar's tag differs from this URL.
		if (!headUrl.equals(holder.headImage.getTag())) {
			holder.headImage.setTag(headUrl);
			imageLoader.displayImage(headUrl, holder.headImage,BaseApplication.getInstance().getListOptions(R.drawable.ic_default_head));
		}

		String sortStr;
		// _index is the one-based rank; values below 10 get a leading zero, so position 0 becomes
		// "01" and position 11 becomes "12".
		int _index = position + 1;
		if (_index < 10) {
			sortStr = "0" + _index;
		} else {
			sortStr = _index + "";
		}
		String name = tyrant.getUsername();
		holder.nameView.setText(name);
		String money = tyrant.getMoney();
		// Each branch sets the label and the name width explicitly, so a recycled row never keeps
		// the other mode's layout.
		if("day".equals(status)){
			holder.moneyView.setText("单笔消费：" + money);
			holder.nameView.getLayoutParams().width=mContext.getResources().getDimensionPixelOffset(R.dimen.x298);
		}else{
			holder.moneyView.setText("消费：" + money);
			holder.nameView.getLayoutParams().width=mContext.getResources().getDimensionPixelOffset(R.dimen.x340);
		}
		// Switches on the padded rank: the top three clear the text and use a badge background,
		// while the default case resets the background to 0 and restores the neutral colours,
		// because a recycled row may last have been a top-three row.
		switch (sortStr) {
			case "01":
				holder.sortView.setText("");
				holder.sortView.setBackgroundResource(R.drawable.daily_01_icon);
				holder.nameView.setTextColor(mContext.getResources().getColor(R.color.local_one_color));
				holder.moneyView.setTextColor(mContext.getResources().getColor(R.color.local_one_color));
				break;
			case "02":
				holder.sortView.setText("");
				holder.sortView.setBackgroundResource(R.drawable.daily_02_icon);
				holder.nameView.setTextColor(mContext.getResources().getColor(R.color.local_two_color));
				holder.moneyView.setTextColor(mContext.getResources().getColor(R.color.local_two_color));
				break;
			case "03":
				holder.sortView.setText("");
				holder.sortView.setBackgroundResource(R.drawable.daily_03_icon);
				holder.nameView.setTextColor(mContext.getResources().getColor(R.color.local_three_color));
				holder.moneyView.setTextColor(mContext.getResources().getColor(R.color.local_three_color));
				break;
			default:
				holder.sortView.setText(sortStr);
				holder.sortView.setBackgroundResource(0);
				holder.nameView.setTextColor(mContext.getResources().getColor(R.color.new_text_666666));
				holder.moneyView.setTextColor(mContext.getResources().getColor(R.color.new_text_666666));
				break;
		}
		// The avatar tag now holds the one-based rank, so enterHeart receives position+1 rather
		// than the list index; for example, the first row reports 1.
		holder.headImage.setTag(_index);
		holder.headImage.setOnClickListener(this);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		int position;
		switch (v.getId()) {
			case R.id.img_head:
				// getView leaves an Integer rank in this tag after binding.
				position = (Integer) v.getTag();
				if (clickListener != null) {
					clickListener.enterHeart(position);
				}
				break;
		}
	}

	/**
	 * Replaces any earlier callback; with none set, taps do nothing.
	 */
	public void adapterClick(IClick clicka) {
		clickListener = clicka;
	}

	/**
	 * Receives the one-based rank of the tapped avatar.
	 */
	public interface IClick {
		void enterHeart(int position);
	}

	/**
	 * Row view references cached once per inflated row.
	 */
	static final class LocalTyrantHolder {
		ImageView headImage;
		TextView sortView;
		TextView nameView;
		TextView moneyView;
	}
}
