/*
 * Shows purchase participation records. Each row gives an avatar, a name, a highlighted purchase
 * count, the time and the buy address, and a date header appears above the first row only. The
 * public flag isJoinRecordHave switches the row content on or off; while it is false, every row is
 * returned with its content hidden. Taps on a row's name or avatar reach onClick, which reads the
 * row position stored in the view's tag and passes it to the IClick callback registered through
 * adapterClick.
 */
package com.oblavik.app.adapter;

import android.app.Activity;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.bean.JoinPersonRecord;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.utils.TextViewUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class JoinRecordListAdapter extends BaseArrayListAdapter<JoinPersonRecord> implements View.OnClickListener {
	/**
	 * Set by the caller; while it is false, getView hides each row's content layout instead of
	 * binding data.
	 */
	public boolean isJoinRecordHave = false;
	/**
	 * Optional callback; taps are ignored while it is null.
	 */
	IClick clickListener;
	
	public JoinRecordListAdapter(Activity context){
		super(context);
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final JoinRecordHolder holder;
		if(convertView == null){
			holder = new JoinRecordHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_join_record, null);
			holder.headImage = (ImageView) convertView.findViewById(R.id.item_head);
			holder.nameView = (TextView) convertView.findViewById(R.id.item_name);
			holder.joinNumView = (TextView) convertView.findViewById(R.id.item_join_num);
			holder.timeView = (TextView) convertView.findViewById(R.id.item_time);
			holder.ipAddrView = (TextView) convertView.findViewById(R.id.item_ip_ads);
			holder.lineView = convertView.findViewById(R.id.line_ver);
			holder.headTimeLayout = (RelativeLayout) convertView.findViewById(R.id.layout_head_time);
			holder.headTimeView = (TextView) convertView.findViewById(R.id.item_head_time);
			holder.layoutAll=(LinearLayout)convertView.findViewById(R.id.layout_all);
			convertView.setTag(holder);
		}else{
			holder = (JoinRecordHolder) convertView.getTag();
		}
		JoinPersonRecord record = mList.get(position);
		if(isJoinRecordHave){
			holder.layoutAll.setVisibility(View.VISIBLE);
				String headUrl = record.getUser_avatar();
				// The name is trimmed so that surrounding spaces in the data do not show.
				String name = record.getUser_name().trim();
				String buyAddrs = record.getBuy_ip_addr();
				String joinNums = record.getBuy_num();
				String buyTime = record.getBuy_time();
				ImageLoader imageLoader = ImageLoader.getInstance();
				// The avatar path is prefixed with the configured user-image URL before it is
				// compared with the tag and loaded.
				headUrl = HomeConfig.HOME_USER_IMG_WEBSITE + headUrl;
				if(!headUrl.equals(holder.headImage.getTag())){
					holder.headImage.setTag(headUrl);
					imageLoader.displayImage(headUrl, holder.headImage,BaseApplication.getInstance().getListOptions(R.drawable.ic_default_head));
				}
					holder.nameView.setText(name);
					String numStr="参与了"+joinNums+"人次";
					// Only the count is coloured: the prefix is three characters and the suffix
					// two, so for a count of 5 the six-character string spans index 3 to 6-2=4,
					// which covers just the "5".
					SpannableString span = TextViewUtil.setForegroundColorSpan(numStr, 3, numStr.length()-2, "#ff4f09");
					holder.joinNumView.setText(span);
					holder.timeView.setText(buyTime);
					holder.ipAddrView.setText(buyAddrs);
					// The separator is hidden under the last row only; the else branch turns it
					// back on because a recycled view may have been the last row before.
					if(position == mList.size() - 1){
						holder.lineView.setVisibility(View.GONE);
					}else{
						holder.lineView.setVisibility(View.VISIBLE);
					}
					// Only position 0 shows the date header, taken from the text before the first
					// space of the buy time, or the whole string when it has no space.
					if(position==0){
						holder.headTimeLayout.setVisibility(View.VISIBLE);
						// When the buy time is null, the header keeps whatever text it had before.
						if(buyTime!=null){
							String timeStr=buyTime;
							int _index = buyTime.indexOf(" ");
							if(_index != -1){
								timeStr=buyTime.substring(0,_index);
							}
							holder.headTimeView.setText(timeStr);
						}
						
					}else{
						holder.headTimeLayout.setVisibility(View.GONE);
					}
					// The row position goes into the tag of both the name and the avatar, so one
					// shared listener can tell which row was tapped.
					holder.nameView.setTag(position);
					holder.nameView.setOnClickListener(this);
					holder.headImage.setTag(position);
					holder.headImage.setOnClickListener(this);
		}else{
			holder.layoutAll.setVisibility(View.GONE);
		}
				
		return convertView;
	}
	
	@Override
	public void onClick(View v) {
		// Both clickable views carry an Integer position set in getView, so this cast matches what
		// getView stored.
		int position=(Integer) v.getTag();
		// A tap on the name and a tap on the avatar lead to the same callback.
		switch (v.getId()) {
		case R.id.item_name:
		case R.id.item_head:
			if(clickListener!=null){
				clickListener.enterHeart(position);
			}
			break;
		}
	}
	/**
	 * Replaces any previously registered callback.
	 */
	public void adapterClick(IClick clicls){
		this.clickListener=clicls;
	}
	/**
	 * Receives the list position of the tapped row.
	 */
	public interface IClick{
		void enterHeart(int position);
	}

	/**
	 * Child views cached once per inflated row and kept in the row's tag.
	 */
	static final class JoinRecordHolder{
		ImageView headImage;
		TextView nameView;
		TextView joinNumView;
		TextView timeView;
		TextView ipAddrView;
		TextView headTimeView;
		LinearLayout layoutAll;
		View lineView;
		RelativeLayout headTimeLayout;
	}
}
