/*
 * Splash screen that stays up for DELAY milliseconds. Meanwhile it stores app and device details
 * in preferences, restores a saved login and asks the server for a start picture. Both server
 * replies arrive in result: a token check saying the user is no longer logged in clears the saved
 * user, and a page entry is kept for taps. The left flag and removeCallbacks let only the first of
 * the timer and a picture tap move on, and onDestroy drops the pending runnable.
 */
package com.oblavik.app.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.activity.tabhost.TabHostActivity;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.api.impl.AppImpl;
import com.oblavik.app.api.impl.UserImpl;
import com.oblavik.app.bean.StartPage;
import com.oblavik.app.bean.User;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.db.SystemPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 启动页：记录设备与版本信息，恢复保存的登录用户，请求启动图，停留片刻后首次进入引导页，否则进入主页。
 */
public class WelcomeActivity extends BaseActivity implements IHttpResult, View.OnClickListener {

	/** How long the start page stays before the guide or the main screen opens. */
	static final long DELAY = 2000;

	/**
	 * Created along with the activity on the main thread, so the delayed runnable runs there too.
	 */
	private final Handler handler = new Handler();
	private StartPage startPage;
	/**
	 * Set by whichever path leaves first, the timer or a tap, so the other returns without
	 * starting a second screen.
	 */
	private boolean left;

	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			if (left) {
				return;
			}
			left = true;
			// KEY_IS_FIRST defaults to true, so with no stored value the guide opens instead of
			// the main screen.
			Class<?> target = SystemPreferences.getBoolean(HomeConfig.KEY_IS_FIRST, true)
					? GuidanceActivity.class : TabHostActivity.class;
			startActivity(new Intent(getApplicationContext(), target));
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		findViewById(R.id.img_welcome).setOnClickListener(this);
		saveAppInfo();
		restoreUser();
		new AppImpl().appOpenpic(new HashMap<String, String>(), this);
		// The requests go out before the timer starts; a reply after the timer has fired still
		// runs result but no longer changes which screen opened.
		handler.postDelayed(next, DELAY);
	}

	/** Keeps what other screens send to the server: version, package, device and install ids. */
	private void saveAppInfo() {
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			SystemPreferences.save(HomeConfig.KEY_SET_VERSION_CODE, info.versionCode);
			SystemPreferences.save(HomeConfig.KEY_SET_VERSION_NAME, info.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		SystemPreferences.save(HomeConfig.KEY_PACKAGE_NAME, getPackageName());
		String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		// ANDROID_ID can come back null; it is then stored as an empty string.
		SystemPreferences.save(HomeConfig.KEY_DEVICE_ID, deviceId == null ? "" : deviceId);
		// Written only while empty, so the generated id stays the same across later launches.
		if (TextUtils.isEmpty(SystemPreferences.getString(HomeConfig.KEY_INSTALLTION_ID))) {
			SystemPreferences.save(HomeConfig.KEY_INSTALLTION_ID, UUID.randomUUID().toString());
		}
	}

	/** The user saved at the last login is logged in again; the server then says if its token still holds. */
	private void restoreUser() {
		String json = SystemPreferences.getString(HomeConfig.KEY_USER);
		String token = SystemPreferences.getString(HomeConfig.KEY_TOKEN);
		// Both the user JSON and the token are needed; with either one missing, no user is set and
		// no check is sent.
		if (TextUtils.isEmpty(json) || TextUtils.isEmpty(token)) {
			return;
		}
		// Set before the server answers, so screens opened in the meantime see a logged-in user
		// until result clears it.
		BaseApplication.getInstance().user = new Gson().fromJson(json, User.class);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", token);
		new UserImpl().checkToken(params, this);
	}

	@Override
	public void result(Object... params) {
		// A failed reply changes nothing, so a failed token check keeps the restored user.
		if (!(boolean) params[0]) {
			return;
		}
		Map<String, Object> map = (Map<String, Object>) params[2];
		// Only an explicit isLogin of false logs out; a map without that key is treated as a
		// possible start-page reply.
		if (map.containsKey("isLogin") && !(boolean) map.get("isLogin")) {
			BaseApplication.getInstance().user = null;
			SystemPreferences.remove(HomeConfig.KEY_USER);
			SystemPreferences.remove(HomeConfig.KEY_TOKEN);
		} else if (map.get("page") != null) {
			startPage = (StartPage) map.get("page");
		}
	}

	/** A tap on the start picture opens its page, when the server gave one. */
	@Override
	public void onClick(View v) {
		if (startPage == null || TextUtils.isEmpty(startPage.getLink()) || left) {
			return;
		}
		left = true;
		// Cancels the timer so the guide or main screen does not open on top of the web page.
		handler.removeCallbacks(next);
		Intent intent = new Intent(getApplicationContext(), WelcomeWebActivity.class);
		intent.putExtra("StartPage", startPage);
		intent.putExtra("isFirst", true);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(next);
		super.onDestroy();
	}
}
