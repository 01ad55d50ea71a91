/*
 * Shows a first-run guide of three full-screen images in a ViewPager, with a row of dot indicators
 * beneath. A page change moves the highlighted dot, and on the last page the dots give way to the
 * start button. Tapping start sends an app-start report with the stored device id and package
 * name. It then marks the first run as done in SystemPreferences, opens TabHostActivity and closes
 * the guide.
 */
package com.oblavik.app.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblavik.app.R;
import com.oblavik.app.activity.tabhost.TabHostActivity;
import com.oblavik.app.adapter.GuidancePagerAdapter;
import com.oblavik.app.api.IApp;
import com.oblavik.app.api.impl.AppImpl;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.db.SystemPreferences;

import java.util.ArrayList;
import java.util.HashMap;

public class GuidanceActivity extends BaseActivity implements
		View.OnClickListener {

	private ViewPager viewPager;
	private PagerAdapter pagerAdapter;
	LinearLayout layoutPoint;
	TextView tvStart;
	ArrayList<View> views;
	/**
	 * Position of the dot currently drawn highlighted; onPageSelected resets this dot before it
	 * highlights the new one.
	 */
	public int oldIndex = 0;
	public int curIndex = 0;
	int[] images;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// 全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);// 设置全屏
		// The translucent status and navigation flags are applied only from API level 19 upward.
		if (Build.VERSION.SDK_INT >= 19) {
			Window window = getWindow();
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);// 透明导航栏
		}
		// The content is set after the window feature and flags above, because a window feature
		// must be requested before setContentView.
		setContentView(R.layout.activity_guidance);
		// The dot row, the page views and the modulo in onPageSelected all take their count from
		// this array.
		images = new int[] { R.drawable.g_bg1, R.drawable.g_bg2, R.drawable.g_bg3 };
		initial();
	}

	private void initial() {
		layoutPoint = (LinearLayout) findViewById(R.id.guidance_point_layout);
		LayoutInflater mInflater = LayoutInflater
				.from(getApplicationContext());
		View view;
		for (int i = 0; i < images.length; i++) {
			view = mInflater.inflate(R.layout.item_bottom_point, null);
			ImageView imageView = (ImageView) view
					.findViewById(R.id.point_view);
			imageView.setImageResource(R.drawable.icon);
			layoutPoint.addView(view);
		}
		viewPager = (ViewPager) findViewById(R.id.viewpage);
		tvStart = (TextView) findViewById(R.id.tv_start);
		tvStart.setOnClickListener(this);
		// 最底部小圆点默认第一幅图片
		ImageView imageView = (ImageView) layoutPoint.getChildAt(0).findViewById(
				R.id.point_view);
		// The first dot is highlighted here because ViewPager does not call onPageSelected for the
		// initial page.
		imageView.setImageResource(R.drawable.icon_pre);

		views = new ArrayList<View>();
		for (int i = 0; i < images.length; i++) {
			ImageView imageView2 = new ImageView(mContext);
			imageView2.setBackgroundResource(images[i]);
			imageView2.setScaleType(ImageView.ScaleType.FIT_XY);
			views.add(imageView2);
		}

		pagerAdapter = new GuidancePagerAdapter(views);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// On the last page, index 2 of 3, the start button shows and the dots hide; every
				// other page shows the dots instead.
				if (arg0 == views.size() - 1) {
					tvStart.setVisibility(View.VISIBLE);
					layoutPoint.setVisibility(View.GONE);
				} else {
					tvStart.setVisibility(View.GONE);
					layoutPoint.setVisibility(View.VISIBLE);
				}
				// The page count equals images.length, so the modulo leaves the index unchanged;
				// for example, page 1 gives 1 % 3 = 1.
				curIndex = arg0 % images.length;
				ImageView imageView = (ImageView) layoutPoint.getChildAt(oldIndex).findViewById(
						R.id.point_view);
				imageView.setImageResource(R.drawable.icon);

				imageView = (ImageView) layoutPoint.getChildAt(curIndex).findViewById(
						R.id.point_view);
				imageView.setImageResource(R.drawable.icon_pre);
				oldIndex = curIndex;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		// tvStart is the only view wired to this listener. The report goes out first, then the
		// first-run flag is cleared and the main screen opened.
		appStart();
		SystemPreferences.save(HomeConfig.KEY_IS_FIRST,false);
		Intent in = new Intent(getApplicationContext(),
				TabHostActivity.class);
		startActivity(in);
		// finish removes the guide, so pressing Back on the main screen does not return to it.
		finish();
	}
	
	/**
	 * Sends the saved device id as "code" and the package name as "package"; no result callback is
	 * passed.
	 */
	private void appStart() {
		IApp appPI = new AppImpl();
		HashMap<String, String> paramsMap = new HashMap<>();
		paramsMap.put("code", SystemPreferences.getString(HomeConfig.KEY_DEVICE_ID));
		paramsMap.put("package", SystemPreferences.getString(HomeConfig.KEY_PACKAGE_NAME));
		appPI.appStart(paramsMap);
	}

}
