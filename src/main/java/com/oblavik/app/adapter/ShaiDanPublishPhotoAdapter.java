/*
 * Backs the photo grid on the post-publishing screen. Each entry is a picture name, and an empty
 * entry stands for the add-photo cell. Cells are sized from the window width when first inflated
 * and keep that size when recycled.
 */
package com.oblavik.app.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.activity.BaseActivity;
import com.oblavik.app.config.HomeConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 ** 发布晒单图片列表 Adapter
 */
public class ShaiDanPublishPhotoAdapter extends BaseArrayListAdapter<String> {

	public ShaiDanPublishPhotoAdapter(Activity activity) {
		super(activity);
	}

	@Override
	public View getView(int position, View v, ViewGroup arg2) {
		PublishPhotoViewHolder holder = null;
		if (v == null) {
			v = View.inflate(mContext, R.layout.item_shaidan_publish_photo, null);
			holder = new PublishPhotoViewHolder();
			holder.photoImage = (ImageView) v.findViewById(R.id.img_photo);
			holder.addImage = (ImageView) v.findViewById(R.id.img_add);
			int width = ((BaseActivity) mContext).getWindowWidth();
			// Each cell is a square two ninths of the window width wide, e.g. a 1080 px window
			// gives 120, so 240 px; integer division drops any remainder.
			int itemWidth = width/9;
			holder.photoImage.getLayoutParams().width = itemWidth * 2;
			holder.photoImage.getLayoutParams().height = itemWidth * 2;
			holder.addImage.getLayoutParams().width = itemWidth * 2;
			holder.addImage.getLayoutParams().height = itemWidth * 2;
			v.setTag(holder);
		} else {
			holder = (PublishPhotoViewHolder) v.getTag();
		}
		String picUrl = mList.get(position);
		// An empty entry shows only the add button. The button is hidden once the list holds 11
		// entries, for example ten pictures plus this empty one.
		if(TextUtils.isEmpty(picUrl)){
			if(mList.size() >= 11){
				holder.addImage.setVisibility(View.GONE);
			}else{
				holder.addImage.setVisibility(View.VISIBLE);
			}
			holder.photoImage.setVisibility(View.GONE);
		}else{
			holder.photoImage.setVisibility(View.VISIBLE);
			holder.addImage.setVisibility(View.GONE);

			ImageLoader loader = ImageLoader.getInstance();
			picUrl = HomeConfig.HOME_USER_SHARE_WEBSITE + picUrl;

			// The tag holds the full URL last requested, so rebinding the same picture does not
			// reload it.
			if(!picUrl.equals(holder.photoImage.getTag())){
				holder.photoImage.setTag(picUrl);
				loader.displayImage(picUrl, holder.photoImage, BaseApplication.getInstance().getListOptions(R.drawable.ic_default_item));
			}
		}

		return v;

	}

	static class PublishPhotoViewHolder{
		ImageView photoImage;
		ImageView addImage;
	}

}
