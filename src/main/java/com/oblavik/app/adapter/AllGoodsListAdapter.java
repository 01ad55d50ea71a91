/*
 * Lists goods for sale in a ListView, binding through a holder stored as the row's tag and acting
 * as the click handler for each row's cart icon. Goods whose period_number is 0 get a greyed name,
 * the none layout and no cart icon. Others get a progress bar of sales against the price, an
 * optional purchase limit badge, a badge when buy_unit is 10, and a visible cart icon. On a cart
 * click the position kept on the name text selects the item, and the image's drawable and window
 * position go to the registered IGoodsAdapterClick.
 */
package com.oblavik.app.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.bean.AllGoods;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.customView.hor_progressbar.RoundCornerProgressBar;
import com.nostra13.universalimageloader.core.ImageLoader;

public class AllGoodsListAdapter extends BaseArrayListAdapter<AllGoods> implements
		View.OnClickListener {

	static final class GoodsViewHolder {
		ImageView goodsImage;
		ImageView cartImage;
		TextView goodsNameText;
		TextView totalText;
		TextView residueText;
		TextView limitText;
		TextView noneText;
		TextView tenYuanText;
		RoundCornerProgressBar progressBar;

		RelativeLayout haveLayout;
		LinearLayout noneLayout;


	}

	public AllGoodsListAdapter(Activity context) {

		super(context);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		GoodsViewHolder holder;

		AllGoods ag = mList.get(position);

		if (convertView == null) {

			holder = new GoodsViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_allgoods, null);
			holder.goodsImage = (ImageView) convertView	.findViewById(R.id.img_goods);
			holder.goodsNameText = (TextView) convertView .findViewById(R.id.tv_goods_name);
			holder.cartImage = (ImageView) convertView	.findViewById(R.id.img_goods_cart);
			holder.progressBar = (RoundCornerProgressBar) convertView.findViewById(R.id.progressBar_hor_goodslist);
			holder.noneText = (TextView) convertView.findViewById(R.id.tv_goodslist_all_none);
			holder.totalText = (TextView) convertView.findViewById(R.id.tv_goodslist_all);
			holder.residueText = (TextView) convertView.findViewById(R.id.tv_goodslist_residue);
			holder.limitText = (TextView) convertView.findViewById(R.id.tv_limit_num);
			holder.tenYuanText = (TextView) convertView.findViewById(R.id.tv_ten_yuan);

			holder.haveLayout = (RelativeLayout) convertView.findViewById(R.id.layout_goods_have);
			holder.noneLayout = (LinearLayout) convertView.findViewById(R.id.layout_goods_none);

			convertView.setTag(holder);
		} else {
			holder = (GoodsViewHolder) convertView.getTag();
		}

		// The raw price string; only the non-zero-period branch trims its decimals.
		String sp_price = ag.getPrice();
		holder.goodsNameText.setText(ag.getName());

		ImageLoader imageLoader = ImageLoader.getInstance();
		String imageUrl = HomeConfig.HOME_IMG_WEBSITE + ag.getPicture();
		Object tag = imageUrl;
		// Reloads only when the URL differs from the one tagged on the image view, so a reused row
		// showing the same goods is not reloaded.
		if (!imageUrl.equals(holder.goodsImage.getTag())) {
			holder.goodsImage.setTag(tag);

			imageLoader.displayImage(imageUrl, holder.goodsImage,BaseApplication
					.getInstance() .getListOptions(R.drawable.ic_default_item),
					new GoodsImageLoadingListener(this,ag));

		}

		 int period_number = ag.getPeriod_number();
		if(period_number==0){

			holder.haveLayout.setVisibility(View.GONE);
			holder.noneLayout.setVisibility(View.VISIBLE);
			holder.cartImage.setVisibility(View.GONE);
			holder.noneText.setText("总需"+sp_price+"人次");

			holder.goodsNameText.setTextColor(Color.parseColor("#888888"));



		}else{

			holder.goodsNameText.setTextColor(mContext.getResources().getColor(R.color.new_text_main_color));


			// Drops the fractional part so the Integer.valueOf below can parse it, e.g. "399.00"
			// becomes "399".
			if (!TextUtils.isEmpty(sp_price) && sp_price.contains(".")) {
				sp_price = sp_price.substring(0, sp_price.indexOf("."));
			}

			int left_num = ag.getLeft_num();
			String sales_num = ag.getSales_num();

			holder.totalText.setText("总需"+sp_price+"人次");
			holder.residueText.setText(String.valueOf(left_num));

			if(!TextUtils.isEmpty(sp_price)){
				holder.progressBar.setMax(Integer.valueOf(sp_price));
			}

			// Progress is the sold count parsed as an int, measured against the price as max; an
			// empty value shows 0.
			if(!TextUtils.isEmpty(sales_num)){
				holder.progressBar.setProgress(Integer.valueOf(sales_num));

			}else{
				holder.progressBar.setProgress(0);
			}

			int limit_num = ag.getLimit_num();
			// The limit text spans two lines, e.g. limit_num 5 gives 限购, a newline, then 5人次; 0
			// hides it.
			if(limit_num !=0){
			holder.limitText.setText("限购\n"+limit_num+"人次");
				holder.limitText.setVisibility(View.VISIBLE);
		}else{
				holder.limitText.setVisibility(View.GONE);
			}

			int buy_unit = ag.getBuy_unit();

			if(buy_unit==10){
				holder.tenYuanText.setVisibility(View.VISIBLE);
			}else{
				holder.tenYuanText.setVisibility(View.GONE);

			}


		// onClick finds its row through these tags: the holder on the cart icon, then the position
		// on the name text. They are set only here, where the cart icon is made visible.
		holder.goodsNameText.setTag(Integer.valueOf(position));
		holder.cartImage.setTag(holder);
		holder.cartImage.setOnClickListener(this);
			holder.cartImage.setVisibility(View.VISIBLE);
			holder.haveLayout.setVisibility(View.VISIBLE);
			holder.noneLayout.setVisibility(View.GONE);

		}


		return convertView;
	}

	/**
	 * Null until adapterClick is called; a cart tap while online then does nothing further.
	 */
	IGoodsAdapterClick clickListener;

	public interface IGoodsAdapterClick {

		void addCart(Drawable goodsImage, int[] start_location, AllGoods goodsInfo);
	}

	public void adapterClick(IGoodsAdapterClick click) {

		clickListener = click;
	}




	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_goods_cart:
				// With no network only a toast is shown and addCart is not called.
				if (BaseApplication.getInstance().isNetworkAvailable()) {
					GoodsViewHolder holder = (GoodsViewHolder) v.getTag();
					int position = (Integer) holder.goodsNameText.getTag();
					if (clickListener != null) {
						int[] start_location = new int[2];
						// Fills x then y of the goods image in window coordinates, the start point
						// passed to addCart.
						holder.goodsImage.getLocationInWindow(start_location);
						Drawable img = holder.goodsImage.getDrawable();
						clickListener.addCart(img, start_location, mList.get(position));
					}
				} else {
					Toast.makeText(mContext, R.string.pull_to_refresh_network_error, Toast.LENGTH_SHORT).show();
				}

				break;
			default:
				break;
		}
	}




}
