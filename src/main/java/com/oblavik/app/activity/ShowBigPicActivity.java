/*
 * Shows one image full screen from the "headUrl" extra in a gesture-enabled view, with a progress
 * bar while Universal Image Loader fetches it. Tapping the image or pressing back closes the
 * screen with no transition.
 */
package com.oblavik.app.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.oblavik.app.R;
import com.oblavik.app.customView.gestureimage.GestureImageView;
import com.oblavik.app.utils.CommonUtil;
import com.oblavik.app.utils.Logger;
import com.oblavik.app.utils.ViewFindUtils;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 展示用户模式点击查看大图模式
 */
public class ShowBigPicActivity extends BaseActivity implements View.OnClickListener {

	GestureImageView imgHead;
	ProgressBar progressBar;
	private DisplayImageOptions options;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String headUrl = getIntent().getStringExtra("headUrl");
		View convertView = LinearLayout.inflate(this,R.layout.item_show_big_pic,null);
		setContentView(convertView);
		convertView.setBackgroundResource(R.color.black);
		imgHead = (GestureImageView) ViewFindUtils.find(convertView, R.id.item_image);
		imgHead.setOnClickListener(this);
		progressBar = (ProgressBar) convertView.findViewById(R.id.item_loading);
		ImageLoader imageLoader = ImageLoader.getInstance();
		// Configures ImageLoader with three lower-priority threads, a memory cache sized by
		// CommonUtil, one cached size per image, and newest-request-first ordering.
		imageLoader.init(new ImageLoaderConfiguration.Builder(ShowBigPicActivity.this)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.threadPoolSize(3)
				.memoryCacheSize(CommonUtil.getMemoryCacheSize(this))
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build());
		// Images are cached in memory only, not on disk, and decoded as RGB_565 at two bytes per
		// pixel. An empty or failed URL shows the default head picture.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(false)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageForEmptyUri(R.drawable.ic_default_head_user_center)
				.showImageOnFail(R.drawable.ic_default_head_user_center)
				.build();
		// The listener only toggles the progress bar: shown on start, hidden on success or
		// failure.
		imageLoader.displayImage(headUrl, imgHead, options,new SimpleImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				progressBar.setVisibility(View.VISIBLE);
			}
			@Override
			public void onLoadingFailed(String imageUri, View view,
                                        FailReason failReason) {
				progressBar.setVisibility(View.GONE);
				Logger.i("onLoadingComplete","加载失败");
			}
			@Override
			public void onLoadingComplete(String imageUri, View view,
                                          Bitmap loadedImage) {
				progressBar.setVisibility(View.GONE);
				Logger.i("onLoadingComplete","加载完成");
			}
		});
	}

	@Override
	public void onClick(View v) {
			onBackPressed();
	}

	/**
	 * Finishes without calling super and with zero animations, so back presses and image taps both
	 * close instantly.
	 */
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(0, 0);
	}

}
