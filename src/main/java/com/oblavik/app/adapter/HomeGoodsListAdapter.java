/*
 * Shows goods as item_homegoods cells with an image, a name, a sales progress bar with a
 * percentage, a purchase-limit label, a ten-yuan badge and a cart button. A goods entry with an
 * empty name becomes a blank placeholder cell. The cart button's tag is the row's ViewHolder and
 * the name view's tag is the position, so onClick can find both the goods item and its image.
 * After checking the network, it hands the image drawable and its window coordinates to the
 * IGoodsAdapterClick set through adapterClick.
 */
package com.oblavik.app.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.bean.AllGoods;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.customView.hor_progressbar.RoundCornerProgressBar;
import com.oblavik.app.utils.Arithmetic;
import com.nostra13.universalimageloader.core.ImageLoader;

public class HomeGoodsListAdapter extends BaseArrayListAdapter<AllGoods> implements OnClickListener {
	int selectedIndex = 0;

	public HomeGoodsListAdapter(Activity context) {
		super(context);
	}

	public static final class ViewHolder {
		ImageView imageView;
		ImageView cartView;
		TextView nameView;
		TextView limitNumView;
		TextView tenYuanView;
		TextView progressTextView;
		RoundCornerProgressBar progressBar ;
		FrameLayout frameLayout;
	}

	@SuppressLint("InflateParams") @Override
	public View getView(int arg0, View view, ViewGroup arg2) {
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(
					R.layout.item_homegoods, null);
			holder.imageView = (ImageView) view.findViewById(R.id.img_home_goods);
			holder.cartView = (ImageView) view.findViewById(R.id.img_item_home_cart);
			holder.nameView = (TextView) view.findViewById(R.id.tv_home_goodsname);
			holder.progressTextView = (TextView)view.findViewById(R.id.tv_item_home_progress);
			holder.limitNumView = (TextView)view.findViewById(R.id.tv_limit_num);
			holder.tenYuanView = (TextView) view.findViewById(R.id.tv_ten_yuan);
			holder.progressBar = (RoundCornerProgressBar) view.findViewById(R.id.progressBar_hor_item_home);
			holder.frameLayout = (FrameLayout) view.findViewById(R.id.frameLayout);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		AllGoods goods = mList.get(arg0);
		// An empty name marks a placeholder: the content frame becomes INVISIBLE, which keeps the
		// cell's size, and the background becomes plain white instead of the selector.
		if(!TextUtils.isEmpty(goods.getName())){
			String goodsname = goods.getName();
			holder.nameView.setText(goodsname);
			//图片显示
			ImageLoader imageLoader = ImageLoader.getInstance();
			String path = HomeConfig.HOME_IMG_WEBSITE + goods.getPicture() ;
			if (!path.equals(holder.imageView.getTag())) {	
				holder.imageView.setTag(path);
				imageLoader.displayImage(path, holder.imageView, BaseApplication.getInstance().getListOptions(R.drawable.ic_default_info));
			}
			String price = goods.getPrice();
			// Dropping the decimal part lets the price parse as an int: "100.00" becomes "100".
			if (!TextUtils.isEmpty(price) && price.contains(".")) {
				price = price.substring(0, price.indexOf("."));
			} 
			String sales_num = goods.getSales_num() ;
			// max starts at 1, so an empty price still gives a nonzero divisor for the percentage.
			int max = 1 , progress = 0;
			if (!TextUtils.isEmpty(price)) {
				max = Integer.valueOf(price);
				holder.progressBar.setMax(max);
			}
			if (!TextUtils.isEmpty(sales_num)) {
				progress = Integer.valueOf(sales_num);
				holder.progressBar.setProgress(progress);
			}
			// The percentage is progress divided by max, times 100, cut to an int; with price
			// "100.00" and sales "37" the bar shows 37 of 100 and the text reads "37 %".
			int percent = (int)Arithmetic.mul(Arithmetic.div(progress*1.0, max*1.0, 4), 100.0);
			holder.progressTextView.setText(percent+" %");

			// The position goes on nameView and the holder on cartView, so onClick can reach both
			// from the tapped cart view.
			holder.nameView.setTag(arg0);
			holder.cartView.setTag(holder);
			holder.cartView.setOnClickListener(this);
			int show_limit = goods.getLimit_num();
			// A limit of 0 means there is none and hides the label; a limit of 5 shows "限购" and
			// "5人次" on two lines.
			if (show_limit != 0) {
				holder.limitNumView.setText("限购\n"+show_limit+"人次");
				holder.limitNumView.setVisibility(View.VISIBLE);
			}else{
				holder.limitNumView.setVisibility(View.GONE);
			}
			if (10 == goods.getBuy_unit()) {
				holder.tenYuanView.setVisibility(View.VISIBLE);
			} else {
				holder.tenYuanView.setVisibility(View.GONE);
			}
			view.setBackgroundResource(R.drawable.selector_white_item_bg);
			holder.frameLayout.setVisibility(View.VISIBLE);
		}else{
			holder.frameLayout.setVisibility(View.INVISIBLE);
			view.setBackgroundResource(R.color.white);
		}
		
		return view;
	}
	
	public interface IGoodsAdapterClick{
		void addCart(Drawable animDr,int[] addWhere,AllGoods goods);
	}
	
	IGoodsAdapterClick clickListener;

	public void adapterClick(IGoodsAdapterClick clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onClick(View arg0) {
		switch(arg0.getId()){
		case R.id.img_item_home_cart:
			// Without a network connection, only a toast is shown and the listener is not called.
			if(BaseApplication.getInstance().isNetworkAvailable()){
				ViewHolder holder = (ViewHolder) arg0.getTag();
				int index = (Integer) holder.nameView.getTag();
				if(clickListener!=null){
					//获取当前图片坐标
					int[] location = new int[2];
					holder.imageView.getLocationInWindow(location);
					Drawable animDraw = holder.imageView.getDrawable();
					clickListener.addCart(animDraw,location, mList.get(index));
				}
			}else{
				Toast.makeText(mContext, R.string.pull_to_refresh_network_error, Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
}
