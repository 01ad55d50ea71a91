/*
 * Shows each picture of a post's detail in a row holding one image view. The URL stored in the
 * item is loaded exactly as given, with no host prefix.
 */
package com.oblavik.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.bean.ShaiDanInfo_Pictures;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 ** 晒单详情图片列表 Adapter
 */
 
public class ShaiDanInfoImgListAdapter extends BaseArrayListAdapter< ShaiDanInfo_Pictures> {

	public ShaiDanInfoImgListAdapter(Activity activity) {
		super(activity);
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		 ShaiDanInfo_Pictures infoPic = mList.get(position);
		InfoImgViewHolder holder = null;
		if (v == null) {
			holder = new InfoImgViewHolder();
			v = LayoutInflater.from(mContext).inflate(R.layout.item_shaidan_info_img, null);
			holder.picImage = (ImageView) v.findViewById(R.id.img_pic);
			v.setTag(holder);
		} else {
			holder = (InfoImgViewHolder) v.getTag();
		}

		ImageLoader loader = ImageLoader.getInstance();
		String url = infoPic.getUrl();
		// The image view's tag holds the last URL requested for it, so a recycled row already
		// showing this picture skips a repeat load.
		if(!url.equals(holder.picImage.getTag())){
			holder.picImage.setTag(url);
			loader.displayImage(url, holder.picImage, BaseApplication.getInstance().getListOptions(R.drawable.ic_default_info));
		}


		return v;

	}

	static final class InfoImgViewHolder{
		ImageView picImage;
	}


}
