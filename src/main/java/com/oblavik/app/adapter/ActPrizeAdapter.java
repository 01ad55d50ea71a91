/*
 * Shows won prize goods in a list, reusing rows through a holder stored as the row's tag. Each
 * bind sets the goods name, the win time and a status line. The goods picture is loaded from the
 * zero-buy image host only when its URL differs from the one already tagged on the image view.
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
import com.oblavik.app.bean.GetGoods;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.utils.TextViewUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ActPrizeAdapter extends BaseArrayListAdapter<GetGoods> {

	public ActPrizeAdapter(Activity context) {
		super(context);
	}

	static final class PrizeViewHolder {
		ImageView goodsImage;
		ImageView placeholderImage;
		TextView goodsNameText;
		TextView publishTimeText;
		TextView statusText;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		PrizeViewHolder holder;
		GetGoods ag = mList.get(position);

		// First use inflates the layout and caches its views; later calls reuse the cached holder.
		if (convertView == null) {

			holder = new PrizeViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_act_prize, null);
			holder.goodsImage = (ImageView) convertView.findViewById(R.id.img_goods);
			holder.goodsNameText = (TextView) convertView.findViewById(R.id.tv_goods_name);
			holder.publishTimeText = (TextView) convertView.findViewById(R.id.tv_publish_time);
			holder.statusText = (TextView) convertView.findViewById(R.id.tv_g_status);
			convertView.setTag(holder);
		}else{
			holder = (PrizeViewHolder) convertView.getTag();
		}
		holder.goodsNameText.setText(ag.getGoods_name());

		ImageLoader imageLoader = ImageLoader.getInstance();

		String imageUrl = HomeConfig.HOME_IMG_WEBSITE_OF_ZERO_BUY + ag.getGoods_picture();
		Object tag = imageUrl;
		// Skipping the load when the tag already matches avoids restarting the same image on a
		// reused row.
		if (!imageUrl.equals(holder.goodsImage.getTag())) {
			holder.goodsImage.setTag(tag);
			imageLoader.displayImage(imageUrl, holder.goodsImage,BaseApplication.getInstance().getListOptions(R.drawable.ic_default_item));
		}

		String raff_time = ag.getRaff_time();
		int status = ag.getStatus();
		String status_name = ag.getStatus_name();
		holder.publishTimeText.setText("获奖时间："+raff_time);
		String s  = "商品状态："+status_name;
		// Status 8 gets one color and any other status the other; the span starts at 5, the length
		// of the label 商品状态：, so only the status name is colored.
		if(status == 8){
			holder.statusText.setText(TextViewUtil.setForegroundColorSpan(s,5,s.length(),"#33bb00"));
		}else {
			holder.statusText.setText(TextViewUtil.setForegroundColorSpan(s,5,s.length(),"#fe500b"));
		}
		return convertView;
	}

}
