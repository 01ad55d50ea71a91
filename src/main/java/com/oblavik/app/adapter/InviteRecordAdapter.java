/*
 * Binds each invite record in the inherited list to a row showing the invitee's avatar, nickname,
 * invite time and whether the invite has been used. getView reuses a recycled row through a view
 * holder kept in the row's tag, and it starts a new avatar load only when the URL differs from the
 * one last tagged on the image view.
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
import com.oblavik.app.bean.InviteRecord;
import com.oblavik.app.config.HomeConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

public class InviteRecordAdapter extends BaseArrayListAdapter<InviteRecord> {

	public InviteRecordAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		InviteRecordHolder holder;
		// The record is fetched before the recycle check, so new and reused rows are bound from
		// the same item.
		final InviteRecord record = mList.get(position);
		if(null == convertView){
			holder = new InviteRecordHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_invite_record, null);
			holder.headImage = (ImageView) convertView.findViewById(R.id.img_head);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
			holder.statusView = (TextView) convertView.findViewById(R.id.tv_status);
			convertView.setTag(holder);
		}else{
			holder = (InviteRecordHolder) convertView.getTag();
		}
		ImageLoader imageLoader = ImageLoader.getInstance();
		// The full avatar URL is the configured user-image prefix followed by the record's avatar
		// path.
		final String headUrl = HomeConfig.HOME_USER_IMG_WEBSITE + record.getUser_avatar();
		// The image view's tag holds the URL last requested, so a recycled row showing the same
		// user skips the reload and does not flicker; a different URL replaces the tag before
		// loading.
		if(!headUrl.equals(holder.headImage.getTag())){
			holder.headImage.setTag(headUrl);
			imageLoader.displayImage(headUrl, holder.headImage, BaseApplication.getInstance().getListOptions(R.drawable.ic_default_head));
		}
		int status = record.getStatus();
		// Every space becomes a line break, so a date and time separated by one space show the
		// date above the time.
		String time = record.getInvite_time().replace(" ", "\n");//转行
		String name = record.getUser_nickname();
		holder.timeView.setText(time);
		// Status 0 shows the not-consumed text; any other value, not only 1, shows consumed.
		holder.statusView.setText(status == 0 ? "未消费":"已消费");
		holder.nameView.setText(name);
		return convertView;
	}

	/**
	 * Child views looked up once per inflated row and found again through the row's tag.
	 */
	static final class InviteRecordHolder{
		ImageView headImage;
		TextView nameView;
		TextView timeView;
		TextView statusView;
	}
}
