/*
 * Binds the shared-post list into rows and turns row taps into callbacks. getView recycles rows
 * through ShareListViewHolder. It fills the author, text, support state and the first three
 * pictures of each post, then tags tappable views so onClick can recover the row position. onClick
 * forwards support, comment, share and avatar taps to the IClick set through adapterClick, and
 * ignores them while none is set. The product name is read from each post.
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
import android.widget.TextView;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.bean.ShaiDan;
import com.oblavik.app.config.HomeConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 ** 晒单分享列表 Adapter
 */
public class ShaiDanShareListAdapter extends BaseArrayListAdapter<ShaiDan> implements View.OnClickListener{

	/**
	 * The +1 animation is loaded once and shared by every row.
	 */
	public ShaiDanShareListAdapter(Activity activity) {
		super(activity);
		supportAnimation = AnimationUtils.loadAnimation(activity, R.anim.support_one);
	}
	@Override
	public View getView(int position, View v, ViewGroup parent) {
		 ShaiDan shaiDan = mList.get(position);
		
		ShareListViewHolder holder = null;
		// Without a recycled view, the row layout is inflated and its children are cached in a
		// holder kept in the view's tag.
		if (v == null) {
			holder = new ShareListViewHolder();
			v = LayoutInflater.from(mContext).inflate(R.layout.item_shaidan_share, null);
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
			holder.supportOneText =  (TextView) v.findViewById(R.id.tv_support_one);
			holder.commentNumText =  (TextView) v.findViewById(R.id.tv_comment_num);
			holder.shareText = (TextView) v.findViewById(R.id.tv_share);
			v.setTag(holder);
		} else {
			holder = (ShareListViewHolder) v.getTag();
		}

		ImageLoader loader = ImageLoader.getInstance();
		int default_avator_src = R.drawable.avator_default;
		String userAvatar = shaiDan.getUser_avatar();
		// The avatar is requested on every bind without a tag check, because userImage's tag holds
		// the row position rather than a URL.
		loader.displayImage(HomeConfig.HOME_USER_IMG_WEBSITE + userAvatar, holder.userImage, BaseApplication.getInstance().getListOptions(default_avator_src));

		String userName = shaiDan.getUser_name();
		String createdAt = shaiDan.getCreated_at();
		String title = shaiDan.getTitle();
		String content = shaiDan.getContent();
		ArrayList<String> list = shaiDan.getPictures();
		String commentNum = shaiDan.getComment_num();

		String upNum = shaiDan.getUp_num()+"";
		// is_up 0 marks a post not yet supported: the count stays enabled, in black, with the
		// normal icon. Otherwise it is disabled, so taps stop reaching onClick, and shown in the
		// main color with the highlighted icon. Both icons get bounds, since setCompoundDrawables
		// draws only within them.
		if(shaiDan.getIs_up()==0){
			holder.supportNumText.setEnabled(true);
			holder.supportNumText.setTextColor(mContext.getResources().getColor(R.color.txt_color_black));
			Drawable drawable= mContext.getResources().getDrawable(R.drawable.sum_btn_01);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			holder.supportNumText.setCompoundDrawables(drawable, null, null, null); //设置左图标
		}else{
			holder.supportNumText.setEnabled(false);
			holder.supportNumText.setTextColor(mContext.getResources().getColor(R.color.main_color));
			Drawable drawable= mContext.getResources().getDrawable(R.drawable.sum_btn_010_pre);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			holder.supportNumText.setCompoundDrawables(drawable, null, null, null); //设置左图标
		}
		holder.supportNumText.setText(upNum);
		holder.commentNumText.setText(commentNum);

		// Posts may carry any number of pictures. The loop keeps at most the first three. Missing
		// ones stay empty strings, and those image slots are then cleared.
		String picture1 = "";
		String picture2 = "";
		String picture3 = "";
		for (int j = 0; j < list.size(); j++) {
			switch (j) {
			case 0:
				picture1 = list.get(j);
				break;
			case 1:
				picture2 = list.get(j);
				break;
			case 2:
				picture3 = list.get(j);
				break;
			default:
				break;
			}
		}

		holder.nameText.setText(userName);
		holder.titleText.setText(title);
		holder.goodsNameText.setText(shaiDan.getProduct_name());
		holder.timeText.setText(createdAt);
		holder.contentText.setText(content);


		// A non-empty picture name gets the post image host prefixed and is loaded only if it
		// differs from the URL kept in the slot's tag. For example, a post with two pictures loads
		// slots one and two and clears slot three. Clearing cancels any pending load on that view
		// so a late result cannot fill the slot, resets the tag and blanks the image.
		if(!TextUtils.isEmpty(picture1)){
			ImageLoader loader1 = ImageLoader.getInstance();
			String url = HomeConfig.HOME_USER_POST_WEBSITE + picture1;
			if(!url.equals(holder.image1.getTag())){
				holder.image1.setTag(url);
				loader1.displayImage(url, holder.image1, BaseApplication.getInstance().getListOptions(R.drawable.ic_default_item));
			}
		}else{
			loader.cancelDisplayTask(holder.image1);
			holder.image1.setTag(null);
			holder.image1.setImageDrawable(null);
		}
		if(!TextUtils.isEmpty(picture2)){
			ImageLoader loader2 = ImageLoader.getInstance();
			String url = HomeConfig.HOME_USER_POST_WEBSITE + picture2;
			if(!url.equals(holder.image2.getTag())){
				holder.image2.setTag(url);
				loader2.displayImage(url, holder.image2, BaseApplication.getInstance().getListOptions(R.drawable.ic_default_item));
			}
		}else{
			loader.cancelDisplayTask(holder.image2);
			holder.image2.setTag(null);
			holder.image2.setImageDrawable(null);
		}
		if(!TextUtils.isEmpty(picture3)){
			ImageLoader loader3 = ImageLoader.getInstance();
			String url = HomeConfig.HOME_USER_POST_WEBSITE + picture3;
			if(!url.equals(holder.image3.getTag())){
				holder.image3.setTag(url);
				loader3.displayImage(url, holder.image3, BaseApplication.getInstance().getListOptions(R.drawable.ic_default_item));
			}
		}else{
			loader.cancelDisplayTask(holder.image3);
			holder.image3.setTag(null);
			holder.image3.setImageDrawable(null);
		}

		// onClick depends on these tags: the position sits on supportOneText, commentNumText,
		// shareText and userImage. supportNumText carries the holder so its tap reaches both the
		// position and the +1 label.
		holder.supportOneText.setTag( position );
		holder.supportNumText.setTag(holder);
		holder.commentNumText.setTag( position );
		holder.shareText.setTag(position );
		holder.userImage.setTag(position);
		holder.supportNumText.setOnClickListener(this);
		holder.commentNumText.setOnClickListener(this);
		holder.shareText.setOnClickListener(this);
		holder.userImage.setOnClickListener(this);
		return v;

	}

	private Animation supportAnimation;

	static final class ShareListViewHolder{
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
		TextView supportOneText;
		TextView commentNumText;
		TextView shareText;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_support_num:
			// The support tap gets the holder from the count's tag and the row position from
			// supportOneText.
			ShareListViewHolder holder = (ShareListViewHolder) v.getTag();
			int shaiDanPosition = (Integer) holder.supportOneText.getTag();
			if (listener != null) {
				// The +1 label is shown and animated only after the listener is told.
				// ShaiDanShareHideRunnable is then posted with this adapter and holder, to run
				// 1000 ms later on the clicking thread's looper.
				listener.support(shaiDanPosition  );
				//帮他加一
				holder.supportOneText.setVisibility(View.VISIBLE);//赞+1
				holder.supportOneText.startAnimation(supportAnimation);
				Handler handler = new Handler(); 
				handler.postDelayed(new ShaiDanShareHideRunnable(this, holder ), 1000);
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
		// Both ids route to enterHeart. In getView only img_user gets a position tag and this
		// listener, and the cast needs that Integer tag.
		case R.id.rl_img_user:
		case R.id.img_user:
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
		void enterHeart(int position );
	}
 
	public void adapterClick(IClick listener) {
		this.listener = listener;
	}
 
}
