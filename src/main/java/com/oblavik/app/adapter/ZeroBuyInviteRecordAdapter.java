/*
 * List adapter that binds each InviteRecord to a row showing the invitee's avatar, nickname and
 * invite time, plus a status text taken from the record's code. Row views are reused through an
 * InviteRecordViewHolder kept in the view's tag. Each avatar URL is the user image base address
 * followed by the record's avatar path.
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

public class ZeroBuyInviteRecordAdapter extends BaseArrayListAdapter<InviteRecord> {

	public ZeroBuyInviteRecordAdapter(Activity content) {
		super(content);
	}

	@Override
	public View getView(int position, View itemView, ViewGroup parent) {
		// The record is read before the view is prepared, so a bad position fails before any
		// inflation happens.
		InviteRecord record =  mList.get(position);
		InviteRecordViewHolder viewHolder;
		if(itemView == null){
			viewHolder = new InviteRecordViewHolder();
			itemView = LayoutInflater.from(mContext).inflate(R.layout.item_invite_record, null);
			viewHolder.head = (ImageView)itemView.findViewById(R.id.img_head);
			viewHolder.name = (TextView)itemView.findViewById(R.id.tv_name);
			viewHolder.time = (TextView)itemView.findViewById(R.id.tv_time);
			viewHolder.status = (TextView)itemView.findViewById(R.id.tv_status);
			itemView.setTag(viewHolder);
		}else{
			viewHolder = (InviteRecordViewHolder)itemView.getTag();
		}

		ImageLoader imageLoader = ImageLoader.getInstance();
		String httpImgUrl = HomeConfig.HOME_USER_IMG_WEBSITE + record.getUser_avatar();
		ImageView headImageView = viewHolder.head;
		String tempUrl = (String) headImageView.getTag();
		// Skips the load when this ImageView has already requested the same URL, which is
		// remembered in its tag.
		if(!httpImgUrl.equals(tempUrl)){
			headImageView.setTag(httpImgUrl);
			imageLoader.displayImage(httpImgUrl,headImageView,BaseApplication.getInstance().getListOptions(R.drawable.ic_default_head));
		}

		String status = record.getCode();
		String time = record.getInvite_time();
		// Every space becomes a line break, so the time text wraps at its spaces. getInvite_time()
		// must not return null here.
		time = time.replace(" ", "\n");
		String name = record.getUser_nickname();
		viewHolder.time.setText(time);
		viewHolder.name.setText(name);
		// The status column shows the record's code as it is, with no mapping.
		viewHolder.status.setText(status);
		return itemView;
	}

	
	/**
	 * Holds a row's four views, so findViewById runs only when a row is first inflated.
	 */
	static final class InviteRecordViewHolder {
		ImageView head;
		TextView name;
		TextView time;
		TextView status;
	}

}
