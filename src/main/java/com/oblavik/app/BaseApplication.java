package com.oblavik.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.oblavik.app.bean.User;

/**
 * The application: one Volley request queue, the logged-in user, image-loader options and the
 * shared preferences every screen reads.
 */
public class BaseApplication extends Application {

	private static BaseApplication instance;

	private RequestQueue requestQueue;

	/** The logged-in user, or null for a guest. */
	public User user;
	/** Commission balance as last read by the invite screen. */
	public String commission;
	/** Red-packet count as last read by the order screens. */
	public String coupon;
	/** Where the cart tab sits on screen, for the add-to-cart animation. */
	public int[] cartLocation;
	public boolean isUpdateAuto = true;
	public boolean needUpdate;
	public boolean isBackground;

	public static BaseApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this).build());
	}

	public RequestQueue getRequestQueue() {
		if (requestQueue == null) {
			requestQueue = new RequestQueue(new DiskBasedCache(new File(getCacheDir(), "volley")),
					new BasicNetwork(new HurlStack()));
			requestQueue.start();
		}
		return requestQueue;
	}

	public <T> void addToRequestQueue(Request<T> request) {
		getRequestQueue().add(request);
	}

	public boolean isLogined() {
		return user != null;
	}

	public boolean isNetworkAvailable() {
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public SharedPreferences getPreferences() {
		return getSharedPreferences("oblavik", Context.MODE_PRIVATE);
	}

	/** Options for pictures in lists: the given drawable while loading, when empty and on failure. */
	public DisplayImageOptions getListOptions(int defaultRes) {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultRes)
				.showImageForEmptyUri(defaultRes)
				.showImageOnFail(defaultRes)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
	}
}
