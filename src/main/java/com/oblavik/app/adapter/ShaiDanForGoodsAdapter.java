/*
 * Binds show-order posts for one goods item into list rows and turns row taps into callbacks.
 * getView recycles row views through GoodsViewHolder. It fills the text, the support state and up
 * to three post images, then tags the tappable views so onClick can recover the row position.
 * onClick forwards support, comment, share and avatar-area taps to the IClick set through
 * adapterClick; while none is set, those taps do nothing. The goods name from setGoodsName is
 * shared by every row, so it should be set before the list is shown.
 */
package com.oblavik.app.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.bean.ShaiDanForGoods;
import com.oblavik.app.config.HomeConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 ** 晒单Adapter
 */
public class ShaiDanForGoodsAdapter extends BaseArrayListAdapter< ShaiDanForGoods> implements View.OnClickListener{

	/**
	 * The +1 animation is loaded once here, and onClick reuses this same instance for every row.
	 */
	public ShaiDanForGoodsAdapter(Activity activity) {
		super(activity);
		supportAnimation = AnimationUtils.loadAnimation(activity, R.anim.support_one);
	}
	
	/**
	 * Appended after the period label of every row, e.g. period 12 and name X give "(第12期)X". If
	 * it is never set, Java string concatenation prints it as "null".
	 */
	String goodsName;
	public void setGoodsName(String goodsName ){
		this.goodsName = goodsName;
	}

	/**
	 * Returns the adapter's own list object, not a copy, cast to ArrayList.
	 */
	public ArrayList< ShaiDanForGoods> getShaiDans(){
		return (ArrayList< ShaiDanForGoods>) mList;
	}
	@Override
	public View getView(int position, View v, ViewGroup parent) {
		 ShaiDanForGoods shaiDan = mList.get(position);
		GoodsViewHolder holder = null;
		// A null view means no recycled row is available, so the layout is inflated and its
		// children are cached in a holder stored as the view's tag.
		if (v == null) {
			holder = new GoodsViewHolder();
			v = LayoutInflater.from(mContext).inflate(R.layout.item_shaidan_for_goods, null);
			holder.userLayout = (RelativeLayout) v.findViewById(R.id.rl_img_user);
			holder.userImage = (ImageView) v.findViewById(R.id.img_user);//用户头像
			holder.image1= (ImageView) v.findViewById(R.id.img_1);
			holder.image2 = (ImageView) v.findViewById(R.id.img_2);
			holder.image3 = (ImageView) v.findViewById(R.id.img_3);
			holder.nameText = (TextView) v.findViewById(R.id.tv_name);//用户名称
			holder.titleText = (TextView) v.findViewById(R.id.tv_title);//标题
			holder.goodsNameText = (TextView) v.findViewById(R.id.tv_goods_name);//商品名称
			holder.contentText= (TextView) v.findViewById(R.id.tv_content);//内容
			holder.timeText = (TextView) v.findViewById(R.id.tv_time);
			holder.supportNumText =  (TextView) v.findViewById(R.id.tv_support_num);
			// Keeps the layout's own left icon. The supported branch below replaces that icon, so
			// a row rebound to the unsupported state needs it back.
			holder.supportIcon = holder.supportNumText.getCompoundDrawables()[0];
			holder.supportOneText =  (TextView) v.findViewById(R.id.tv_support_one);
			holder.commentNumText =  (TextView) v.findViewById(R.id.tv_comment_num);
			holder.shareText = (TextView) v.findViewById(R.id.tv_share);
			v.setTag(holder);
		} else {
			holder = (GoodsViewHolder) v.getTag();
		}

		ImageLoader loader = ImageLoader.getInstance();
		String userAvatar = shaiDan.getUser_avatar();
		userAvatar = HomeConfig.HOME_USER_IMG_WEBSITE + userAvatar;
		// The view's tag records the URL last requested for it, so a recycled row showing the same
		// avatar is not loaded again.
		if(!userAvatar.equals(holder.userImage.getTag())){
			holder.userImage.setTag(userAvatar);
			loader.displayImage(userAvatar, holder.userImage, BaseApplication.getInstance().getListOptions(R.drawable.ic_default_item));
		}
		int default_pic_src = R.drawable.ic_default_item;

		String commentNum = shaiDan.getComment_num();

		String upNum = shaiDan.getUp_num() + "";
		// is_up 0 means not yet supported: the count stays tappable, in black, with the saved
		// icon. Any other value disables the view, so further taps do not reach onClick, and shows
		// the highlighted icon in the main color.
		if(shaiDan.getIs_up()==0){
			holder.supportNumText.setEnabled(true);
			holder.supportNumText.setCompoundDrawables(holder.supportIcon, null, null, null);
			holder.supportNumText.setTextColor(mContext.getResources().getColor(R.color.txt_color_black));
		}else{
			holder.supportNumText.setEnabled(false);
			holder.supportNumText.setTextColor(mContext.getResources().getColor(R.color.main_color));
			Drawable drawable= mContext.getResources().getDrawable(R.drawable.sum_btn_010_pre);
			// setCompoundDrawables draws a drawable only within its existing bounds, so they are
			// set here to its minimum size.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			holder.supportNumText.setCompoundDrawables(drawable, null, null, null); //设置左图标
		}
		holder.supportNumText.setText(upNum);
		holder.commentNumText.setText(commentNum);

		String userName = shaiDan.getUser_name();
		String name = "(第"+ shaiDan.getPeriod_number() +"期)"+goodsName;
		String createdAt = shaiDan.getCreated_at();
		String title = shaiDan.getTitle();
		String content = shaiDan.getContent();
		ArrayList<String> list = shaiDan.getPictures();

		// The pictures list must hold at least three entries. An empty entry clears that image
		// slot.
		String image1 = list.get(0);
		String image2 = list.get(1);
		String image3 = list.get(2);

		holder.nameText.setText(userName);
		holder.titleText.setText(title);
		holder.goodsNameText.setText(name);
		holder.timeText.setText(createdAt);
		holder.contentText.setText(content);

		// Each of the three slots follows one rule. A non-empty name gets the post image host
		// prefixed and is loaded only if it differs from the URL in the slot's tag. An empty name
		// cancels any load still pending for that view, clears the tag so a later URL never
		// matches a stale one, and blanks the image.
		if(!TextUtils.isEmpty(image1)){
			ImageLoader loader1 = ImageLoader.getInstance();
			String url = HomeConfig.HOME_USER_POST_WEBSITE + image1;
			if(!url.equals(holder.image1.getTag())){
				holder.image1.setTag(url);
				loader1.displayImage(url, holder.image1, BaseApplication.getInstance().getListOptions(default_pic_src));
			}
		}else{
			ImageLoader.getInstance().cancelDisplayTask(holder.image1);
			holder.image1.setTag(null);
			holder.image1.setImageDrawable(null);
		}
		if(!TextUtils.isEmpty(image2)){
			ImageLoader loader2 = ImageLoader.getInstance();
			String url = HomeConfig.HOME_USER_POST_WEBSITE + image2;
			if(!url.equals(holder.image2.getTag())){
				holder.image2.setTag(url);
				loader2.displayImage(url, holder.image2, BaseApplication.getInstance().getListOptions(default_pic_src));
			}
		}else{
			ImageLoader.getInstance().cancelDisplayTask(holder.image2);
			holder.image2.setTag(null);
			holder.image2.setImageDrawable(null);
		}
		if(!TextUtils.isEmpty(image3)){
			ImageLoader loader3 = ImageLoader.getInstance();
			String url = HomeConfig.HOME_USER_POST_WEBSITE + image3;
			if(!url.equals(holder.image3.getTag())){
				holder.image3.setTag(url);
				loader3.displayImage(url, holder.image3, BaseApplication.getInstance().getListOptions(default_pic_src));
			}
		}else{
			ImageLoader.getInstance().cancelDisplayTask(holder.image3);
			holder.image3.setTag(null);
			holder.image3.setImageDrawable(null);
		}

		// onClick relies on these tags: supportOneText, commentNumText, shareText and userLayout
		// carry the row position. supportNumText carries the whole holder so the support tap can
		// reach both the position and the +1 label.
		holder.supportOneText.setTag( position );
		holder.supportNumText.setTag(holder);
		holder.commentNumText.setTag( position );
		holder.shareText.setTag(position );
		holder.userLayout.setTag(position);
		holder.supportNumText.setOnClickListener(this);
		holder.commentNumText.setOnClickListener(this);
		holder.shareText.setOnClickListener(this);
		holder.userLayout.setOnClickListener(this);
		return v;

	}

	private Animation supportAnimation;

	static final class GoodsViewHolder{
		RelativeLayout userLayout;
		ImageView userImage;//用户头像
		ImageView image1;
		ImageView image2;
		ImageView image3;
		TextView nameText;//用户名称
		TextView titleText;//标题
		TextView goodsNameText;//商品名称
		TextView contentText;//内容
		TextView timeText;
		TextView supportNumText;
		Drawable supportIcon;
		TextView supportOneText;
		TextView commentNumText;
		TextView shareText;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_support_num:
			// The tapped count holds the holder, and the position comes from its supportOneText
			// tag set in getView.
			GoodsViewHolder holder = (GoodsViewHolder) v.getTag();
			int shaiDanPosition = (Integer) holder.supportOneText.getTag();
			if (listener != null) {
				// The +1 label is shown and animated only after the listener has been told.
				// ShaiDanForGoodsHideRunnable is then posted with this adapter and holder, to run
				// 1000 ms later on the clicking thread's looper.
				listener.support(shaiDanPosition  );
				//帮他加一
				holder.supportOneText.setVisibility(View.VISIBLE);//赞+1
				holder.supportOneText.startAnimation(supportAnimation);
				Handler handler = new Handler(); 
				handler.postDelayed(new ShaiDanForGoodsHideRunnable(this, holder ), 1000);
			}
			break ;
		case R.id.tv_comment_num:
			shaiDanPosition = (Integer) v.getTag();
			if (listener != null) {
				listener.evaluate(shaiDanPosition  );
			}
			break ;
		case R.id.tv_share:
			shaiDanPosition = (Integer) v.getTag();
			if (listener != null) {
				listener.share(shaiDanPosition  );
			}
			break ;
		case R.id.rl_img_user:
				shaiDanPosition = (Integer)v.getTag();
				if (listener != null) {
					listener.enterHeart(shaiDanPosition);
			}
			break ;
		}


	}

	/**
	 * Set through adapterClick. While it is null, onClick ignores every tap, and support taps show
	 * no animation.
	 */
	IClick listener;

	public interface IClick {
		void support(int position  );
		void evaluate(int position );
		void share(int position );
		void enterHeart(int position);

	}
 
	public void adapterClick(IClick listener) {
		this.listener = listener;
	}
 
}
