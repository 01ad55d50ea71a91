/*
 * Runs the app's main tabbed screen. It builds the tab bar through TabController, registers as a
 * cart observer, starts push and, on start, queries winnings (only when logged in), the app
 * version and the latest announcement. It also routes deep-link intents to screens or tabs and
 * swaps the footer icons for images fetched from the server. The static mTabController is shared
 * with the static setCartCount. currentIndex is kept in step by the tab-change listener and read
 * by the back-key and cart callbacks. Version and winning replies come back through result(), told
 * apart by flag 1 and 2, and onDestroy undoes the observer registration and clears the dialogs and
 * controller.
 */
package com.oblavik.app.activity.tabhost;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.activity.ActivityMsgListActivity;
import com.oblavik.app.activity.AllGoodsActivity;
import com.oblavik.app.activity.BaseActivity;
import com.oblavik.app.activity.GoodsCatlistActivity;
import com.oblavik.app.activity.GoodsInfoActivity;
import com.oblavik.app.activity.GoodsSearchActivity;
import com.oblavik.app.activity.MyAccountRechargeActivity;
import com.oblavik.app.activity.MyWebActivity;
import com.oblavik.app.activity.ShaiDanShareActivity;
import com.oblavik.app.activity.UserLoginActivity;
import com.oblavik.app.activity.WinningActivity;
import com.oblavik.app.anim.Effectstype;
import com.oblavik.app.api.IApp;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.api.IUser;
import com.oblavik.app.api.impl.AppImpl;
import com.oblavik.app.api.impl.UserImpl;
import com.oblavik.app.bean.Announce;
import com.oblavik.app.bean.IndexImg;
import com.oblavik.app.bean.SoftVersion;
import com.oblavik.app.bean.User;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.customView.CustomDialog;
import com.oblavik.app.customView.ToastView;
import com.oblavik.app.db.CartManager;
import com.oblavik.app.db.SystemPreferences;
import com.oblavik.app.download.ApkDownloadManager;
import com.oblavik.app.fragment.HomePageFragment;
import com.oblavik.app.utils.AppManager;
import com.oblavik.app.utils.DialogUtil;
import com.oblavik.app.utils.ResourceUtils;
import com.oblavik.app.utils.StringUtil;
import com.oblavik.app.utils.TextViewUtil;
import com.oblavik.app.utils.VolleyCallback;
import com.oblavik.app.utils.VolleyUtil;
import com.igexin.sdk.PushManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主界面Activity
 * 包含联网更新
 * 有更新直接弹出提示窗口显示
 * 显示点击返回提示框
 * 检查公告
 */
public class TabHostActivity extends BaseActivity implements IHttpResult, CartManager.CartObserver {
	/**
	 * Time of the last back press on the home tab that showed the exit toast; a second press
	 * within 1000 ms of it exits.
	 */
	private long firstTime;
	private ToastView toast;

	/**
	 * Static so the static setCartCount can reach it; it is set in onCreate and nulled in
	 * onDestroy, so setCartCount depends on being called between the two.
	 */
	public static TabController mTabController;
	CustomDialog mCustomDialog;
	Dialog mAnnounceDialog;
	/**
	 * Index of the selected tab, written by the tab-change listener and read by dispatchKeyEvent
	 * and onAddCartResult.
	 */
	public int currentIndex = 0;
	public Drawable[][] footer = new Drawable[5][2];
	int loadImgsCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LinearLayout.inflate(this, R.layout.activity_tab_host_new, null);
		setContentView(view);
		// Paired with detach in onDestroy; while attached, cart changes arrive in onAddCartResult.
		CartManager.getInstance().attach(this);
		FragmentTabHost mTabHost = (FragmentTabHost) findViewById(R.id.tabhost);
		mTabController = new TabController(this, mTabHost);
		mTabController.setOnTabChangeListener(new TabController.OnTabChangeListener() {
			@Override
			public void onTabChange(int index) {
				currentIndex = index;
			}
		});
		// Tabs are hosted in the R.id.content container through the support fragment manager; the
		// listener set just above keeps currentIndex equal to the selected tab.
		mTabController.setup(getSupportFragmentManager(), R.id.content, savedInstanceState);
		//推送
		PushManager.getInstance().initialize(getApplicationContext());
		// The winning check sends the stored token, so it only runs for a logged-in user.
		if (BaseApplication.getInstance().isLogined()) {
			/*加载完后检查中奖通知*/
			checkWinning();
		}
		/*版本检查*/
		checkVersion();
		checkAnnounce();

		// Records the window position of tab 3's text view, the cart tab, into the
		// application-wide cartLocation after layout; the null check means only the first layout
		// computes it and later layouts return at once.
		ViewTreeObserver vto = view.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			public void onGlobalLayout() {
				final BaseApplication application = BaseApplication.getInstance();
				if (application.cartLocation == null) {
					application.cartLocation = new int[2];
					mTabController.mTabTextViews[3].getLocationInWindow(application.cartLocation);
				}
			}
		});
		// With the no-picture preference on, ImageLoader is told not to download images from the
		// network.
		final boolean isNonePic = SystemPreferences.getBoolean(HomeConfig.KEY_IS_NONE_PIC, false);
		ImageLoader.getInstance().denyNetworkDownloads(isNonePic);
		// Handles any deep-link URI in the launching intent.
		outOpen(getIntent());
		//请求首页底部Bar设置
		loadIndexBut();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The cart can change while this screen is hidden, so the tab-3 badge is refreshed on
		// every resume.
		int c = CartManager.getInstance().getCartNum();
		setCartCount(c);
	}

	// 引导页
	public void addLayer1() {
		// Shows the red-packet guide overlay at most once at a time, and not to a logged-in user
		// whose is_new is other than 1. It is shown only while the "guid" preference is true,
		// which is its default. Cancel turns that preference off for good. Next either continues
		// the guide or opens login with request code 20, which onActivityResult handles.
		if (guidView != null) {
			return;
		}
		User user = BaseApplication.getInstance().user;
		if (user != null && user.getIs_new() != 1) {
			return;
		}
		if (SystemPreferences.getBoolean("guid", true)) {
			ViewGroup vGroup = (ViewGroup) getWindow().getDecorView();
			guidView = LayoutInflater.from(this).inflate(R.layout.guid_red_pkg, null);
			guidCancel = guidView.findViewById(R.id.guid_cancel);
			guidCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SystemPreferences.save("guid", false);
					removeGuid();
				}
			});
			guidNext = guidView.findViewById(R.id.guid_next);
			guidNext.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (BaseApplication.getInstance().user != null) {
						scrollView();
					} else {
						Intent intent = new Intent();
						intent.setClass(TabHostActivity.this, UserLoginActivity.class);
						startActivityForResult(intent, 20);
					}
				}
			});
			vGroup.addView(guidView);
		}
	}

	public void scrollView() {
		// Jumps to the home tab and scrolls its list before adding the next guide layer; the home
		// fragment must already exist under the "home" tag.
		mTabController.setSelectTab(0);
		HomePageFragment homePageFragment = (HomePageFragment) getSupportFragmentManager().findFragmentByTag("home");
		homePageFragment.scrollList();
		addLayer(R.layout.guid_tab1);
	}

	// 从url中取出key对应的参数值
	public String getParam(String key, String url) {
		if (url != null && url.contains(key)) {
			String str = key + "=";
			int start = url.indexOf(str);
			// contains(key) can be true while "key=" is absent, so the exact search can still fail
			// here.
			if (start < 0) {
				return null;
			}
			String subString = url.substring(start);
			String value = subString
					.substring(str.length(), subString.contains("&") ? subString.indexOf("&") : subString.length());
			return value;
		} else {
			return null;
		}
	}
	/**
	 * 检查中奖情况
	 */
	private void checkWinning() {
		// The token comes from preferences; the reply arrives in result() under flag 2.
		IUser iUser = new UserImpl();
		HashMap<String, String> paramsMap = new HashMap<>();
		paramsMap.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
		iUser.checkWinning(paramsMap, this);
	}
	/**
	 * Pairs of footer icons keyed by IndexImg index: slot 0 holds the normal image, slot 1 the
	 * hover image, each filled by its own asynchronous load.
	 */
	Map<Integer, Drawable[]> footerDrawableMap = new HashMap<Integer, Drawable[]>();

	// 加载底部按钮数据
	public void loadIndexBut() {
		// Fetches the footer-bar config; a network error is ignored, so the footer stays as
		// TabController set it up.
		String url = HomeConfig.HOME_WEBSITE + "/app/index-btn?source=xx";
		StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				if (response != null) {
					try {
						JSONObject json = new JSONObject(response);
						Gson gson = new Gson();
						// The "footer_bar" field holds a JSON array as a string; a TypeToken is
						// needed because Gson cannot learn a generic list type from a class
						// literal.
						List<IndexImg> list = gson.fromJson(json.getString("footer_bar"), new TypeToken<ArrayList<IndexImg>>(){
						}.getType());
						loadFooter(list);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {

			}
		});
		BaseApplication.getInstance().addToRequestQueue(stringRequest);
	}

	/**
	 * Starts two image loads per item. Whichever finishes second finds both slots of the shared
	 * pair filled and pushes that pair to its tab with updateIndicator, so a tab changes only when
	 * both its images loaded.
	 */
	public void loadFooter(List<IndexImg> list) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		for (final IndexImg img : list) {
			imageLoader.loadImage(img.getImg(), new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					super.onLoadingComplete(imageUri, view, loadedImage);
					Drawable[] drawables = footerDrawableMap.get(img.getIndex());
					if (drawables == null) {
						drawables = new Drawable[2];
						footerDrawableMap.put(img.getIndex(), drawables);
					}
					// Normal-state image goes in slot 0; the hover loader below fills slot 1.
					drawables[0] = new BitmapDrawable(loadedImage);
					if (drawables[0] != null && drawables[1] != null) {
						mTabController.updateIndicator(drawables, img);
					}
				}
			});
			imageLoader.loadImage(img.getImg_hover(), new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					super.onLoadingComplete(imageUri, view, loadedImage);
					Drawable[] drawables = footerDrawableMap.get(img.getIndex());
					if (drawables == null) {
						drawables = new Drawable[2];
						footerDrawableMap.put(img.getIndex(), drawables);
					}
					drawables[1] = new BitmapDrawable(loadedImage);
					if (drawables[0] != null && drawables[1] != null) {
						mTabController.updateIndicator(drawables, img);
					}
				}
			});
		}
	}

	// type(detail,cate,search,share,ten,recharge,home,lottery,shopcart,discover,ucenter)
	// 自外部启动
	public void outOpen(Intent intent) {
		// Null when the intent carries no data URI; getParam then returns null and nothing
		// happens.
		String url = intent.getDataString();
		String type = getParam("type", url);
		String typeid = getParam("typeid", url);
		// Types that start activities pass typeid on as goodsId (detail) or keywords (search).
		// "ten" opens the full goods list with buyUnit "10". The tab types home, lottery,
		// discover, shopcart and ucenter select tabs 0 to 4. Any other value is ignored.
		if (type != null) {
			Intent mIntent = new Intent();
			if (type.equals("detail")) {
				mIntent.setClass(TabHostActivity.this, GoodsInfoActivity.class);
				mIntent.putExtra("status", 0);
				mIntent.putExtra("goodsId", typeid);
				startActivity(mIntent);
			}
			if (type.equals("cate")) {
				mIntent.setClass(TabHostActivity.this, GoodsCatlistActivity.class);
				startActivity(mIntent);
			}
			if (type.equals("search")) {
				mIntent.setClass(TabHostActivity.this, GoodsSearchActivity.class);
				mIntent.putExtra("keywords", typeid);
				startActivity(mIntent);
			}
			if (type.equals("share")) {
				mIntent.setClass(TabHostActivity.this, ShaiDanShareActivity.class);
				startActivity(mIntent);
			}
			if (type.equals("recharge")) {
				mIntent.setClass(TabHostActivity.this, MyAccountRechargeActivity.class);
				startActivity(mIntent);
			}
			if (type.equals("ten")) {
				mIntent.setClass(TabHostActivity.this, AllGoodsActivity.class);
				mIntent.putExtra("limit", "0");
				mIntent.putExtra("buyUnit", "10");
				mIntent.putExtra("catId", 0);
				startActivity(mIntent);
			}
			if (type.equals("home")) {
				mTabController.setSelectTab(0);
			}
			if (type.equals("lottery")) {
				mTabController.setSelectTab(1);
			}
			if (type.equals("discover")) {
				mTabController.setSelectTab(2);
			}
			if (type.equals("shopcart")) {
				mTabController.setSelectTab(3);
			}
			if (type.equals("ucenter")) {
				mTabController.setSelectTab(4);
			}
		}
	}

	public void checkVersion() {
		IApp iApp = new AppImpl();
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		// The reply arrives in result() under flag 1.
		paramsMap.put("source", "4");
		iApp.getAppUpdate(paramsMap, this);
	}

	/**
	 * 检查公告
	 */
	public void checkAnnounce() {
		// An announcement is shown only when its title is non-empty and its an_num differs from
		// the stored one. The new number is then saved either way. Example: stored 0 and server 5
		// shows it and saves 5; the next launch sees 5 == 5 and skips it.
		String url = HomeConfig.APP_ANNOUNCE;
		url = VolleyUtil.buildUrl(url);
		VolleyUtil.get(url, Announce.class, new VolleyCallback<Announce>() {
			@Override
			public void onSuccess(final Announce announce) {
				if (announce != null && !TextUtils.isEmpty(announce.getAn_title())) {
					int lastNumber = SystemPreferences.getInt("announce_number", 0);
					if (announce.getAn_num() != lastNumber) {
						showAnnouceDialog(announce);
					}
					SystemPreferences.save("announce_number", announce.getAn_num());
				}
			}

			@Override
			public void onFailure(String error) {

			}
		});
	}

	/**
	 * 显示公告
	 */
	public void showAnnouceDialog(final Announce announce) {
		// The dialog object is reused across calls rather than recreated.
		mAnnounceDialog = mAnnounceDialog == null ? new Dialog(TabHostActivity.this, R.style.dialog_custom) : mAnnounceDialog;
		mAnnounceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mAnnounceDialog.setContentView(R.layout.dialog_announce);
		// Neither back nor an outside touch closes it; only the two buttons do.
		mAnnounceDialog.setCancelable(false);
		mAnnounceDialog.setCanceledOnTouchOutside(false);
		Window window = mAnnounceDialog.getWindow();
		WindowManager.LayoutParams attributes = window.getAttributes();
		attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// Fixed width from the x492 dimension, height wrapping the text.
		attributes.width = (int) getResources().getDimension(R.dimen.x492);
		window.setAttributes(attributes);
		TextView desTv = (TextView) mAnnounceDialog.findViewById(R.id.tv_announce_des);
		desTv.setText(announce.getAn_des());
		TextView titleTv = (TextView) mAnnounceDialog.findViewById(R.id.tv_announce_title);
		titleTv.setText(announce.getAn_title());
		View more = mAnnounceDialog.findViewById(R.id.tv_know_more);
		// The more link is hidden when more is 0.
		more.setVisibility(announce.getMore() == 0 ? View.GONE : View.VISIBLE);
		more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogUtil.dismiss(mAnnounceDialog);
				// Type 1 opens an_url in the web screen when it is set. Any other type opens the
				// activity message list if the URL's "type" parameter is "1001", and otherwise
				// falls back to the web screen.
				int type = announce.getType();
				if (type == 1) {
					if (!TextUtils.isEmpty(announce.getAn_url())) {
						startActivity(MyWebActivity.newIntent(TabHostActivity.this, announce.getAn_url()));
					}
				} else {
					if ("1001".equals(StringUtil.getValueFromUrl(announce.getAn_url(), "type"))) {
						startActivity(ActivityMsgListActivity.newIntent(TabHostActivity.this));
					} else {
						if (!TextUtils.isEmpty(announce.getAn_url())) {
							startActivity(MyWebActivity.newIntent(TabHostActivity.this, announce.getAn_url()));
						}
					}
				}
			}
		});
		View understand = mAnnounceDialog.findViewById(R.id.tv_understand);
		understand.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogUtil.dismiss(mAnnounceDialog);
			}
		});
		mAnnounceDialog.show();
	}
	// 双击退出
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back on tabs 1 to 4 returns to the home tab and consumes the key. On the home tab, a
		// press more than 1000 ms after the last toast shows the toast again and consumes the key;
		// a press within 1000 ms exits. Example: toast at t=5000, press at 5600 (600 ms) exits,
		// while a press at 6200 (1200 ms) only shows the toast again.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (currentIndex == 1 || currentIndex == 2 || currentIndex == 3 || currentIndex == 4) {
				mTabController.setSelectTab(0);
				removeGuid();
				return true;
			} else {
				long secondTime = System.currentTimeMillis();
				if (secondTime - firstTime > 1000) {
					toast = new ToastView(TabHostActivity.this, "再按一次退出程序");
					toast.show();
					firstTime = secondTime;
					return true;
				} else {
					// On exit the event is not consumed and still falls through to super below.
					AppManager.getAppManager().AppExit(getApplicationContext());
					ToastView.cancel();
				}
			}
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		hideProgressToast();
	}

	public static void setCartCount(int count) {
		// Tab 3 is the cart tab; count becomes its red badge.
		mTabController.setTabRedCount(3, count);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null) {
			// A new intent without an "index" extra selects tab 0; outOpen afterwards can still
			// switch to another tab or screen.
			int index = intent.getIntExtra("index", 0);
			mTabController.setSelectTab(index);
		}
		outOpen(intent);
	}

	/**
	 * 网络接口回调
	 * 接口返回成功时候处理
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void result(Object... params) {
		// params holds the success flag, the request flag and the result map; failed requests are
		// ignored.
		boolean success = (boolean) params[0];
		if (success) {
			int flag = (int) params[1];
			Map<String, Object> map = (Map<String, Object>) params[2];
			switch (flag) {
			case 1:// 版本检查
				if (map != null && map.size() != 0) {
					// "sofeInfo" is the key the version reply uses.
					SoftVersion mSoftVersion = (SoftVersion) map.get("sofeInfo");
					int version = mSoftVersion.getUp_code();
					String downUrl = mSoftVersion.getUp_file();
					int clientVersion = AppManager.getVersionCode(this);
					int upIsauto = mSoftVersion.getUp_isauto();
					String upName = "检测到新版本" + mSoftVersion.getUp_name();
					String upDes = "新版特征：";
					// up_isauto 1 marks a forced update; the application-wide isUpdateAuto is set
					// from it even when the server version is not newer.
					if (upIsauto == 1) {
						upDes += " (该版本需要更新后才能使用哟)";
						BaseApplication.getInstance().isUpdateAuto = true;
					} else {
						BaseApplication.getInstance().isUpdateAuto = false;
					}
					// The dialog appears only when the installed versionCode is lower than the
					// server's up_code.
					if (clientVersion < version) {
						showUpdateDialog(upName, downUrl, upIsauto, upDes, mSoftVersion.getUp_des());
					}
				}
				break;
			case 2:// 中奖检查
				if (map != null && map.size() != 0) {
					ArrayList winningInfo = (ArrayList) map.get("winningBean");
					String shareid = (String) map.get("shareid");
					if (winningInfo != null && winningInfo.size() != 0) {
						// Winning data and shareid go to WinningActivity, and
						// overridePendingTransition(0, 0) removes the transition animation.
						startActivity(new Intent(this, WinningActivity.class).putExtra("winningInfo", winningInfo).putExtra("shareid", shareid)
								.putExtra("shareid", shareid));
						overridePendingTransition(0, 0);
					}
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 显示更新Dialog弹窗
	 *
	 * @param upName
	 * @param downUrl
	 * @param isAuto
	 * @param upDes
	 */
	private void showUpdateDialog(String upName, final String downUrl, final int isAuto, String upDes, String upMessage) {
		// For a forced update (isAuto 1), the left button exits the app, every key is consumed so
		// back cannot close the dialog, and outside touches do nothing. Otherwise the left button
		// just dismisses.
		if (mCustomDialog == null) {
			mCustomDialog = CustomDialog.getInstance(this);
		}
		View view = LinearLayout.inflate(this, R.layout.dialog_version, null);
		TextView tv_vername = (TextView) view.findViewById(R.id.tv_vername);
		TextView tv_hint = (TextView) view.findViewById(R.id.tv_hint);
		TextView tv_info = (TextView) view.findViewById(R.id.tv_info);
		TextView tv_left = (TextView) view.findViewById(R.id.tv_left);
		TextView tv_right = (TextView) view.findViewById(R.id.tv_right);
		tv_vername.setText(upName);
		if (isAuto == 1) {
			// The grey 12sp span covers the last 15 characters of upDes, which in the forced case
			// are the appended note without its leading space.
			tv_hint.setText(TextViewUtil.setForegroundColorSpanAndSize(upDes, upDes.length() - 15, upDes.length(), "#999999", ResourceUtils.sp2px(this, 12.0F)));
		} else {
			tv_hint.setText(upDes);
		}
		tv_info.setText(upMessage);
		tv_left.setText(isAuto == 0 ? "暂不更新" : "退出应用");
		mCustomDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (isAuto == 1) {
					return true;
				} else {
					return false;
				}
			}
		});
		mCustomDialog.hideHorLine();
		// Title, message and both stock buttons are nulled so only the inflated view shows, with a
		// 300 ms fade-in.
		mCustomDialog.withTitle(null).withMessage(null).withDialogColor(getResources().getColor(R.color.white)).isCancelableOnTouchOutside(isAuto == 0)
				.withDuration(300).withEffect(Effectstype.Fadein).withButton1Text(null).withButton2Text(null).setCustomView(view, this);
		tv_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isAuto == 0) {// 不是强制更新
					mCustomDialog.dismiss();
				} else {
					AppManager.getAppManager().AppExit(getApplicationContext());
				}
			}
		});
		tv_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starts the APK download, then closes the dialog.
				ApkDownloadManager.getInstance().downLoadApk(downUrl);
				mCustomDialog.dismiss();
			}
		});
		DialogUtil.show(mCustomDialog);
	}
	@Override
	protected void onDestroy() {
		// Undoes onCreate's observer registration, closes both dialogs and clears the static
		// controller.
		super.onDestroy();
		CartManager.getInstance().detach(this);
		DialogUtil.dismiss(mCustomDialog);
		DialogUtil.dismiss(mAnnounceDialog);
		mAnnounceDialog = null;
		mCustomDialog = null;
		mTabController = null;
	}

	/**
	 * 购物车监听回调
	 * 1：刷新购物车数量  99：刷新首页
	 */
	@Override
	public void onAddCartResult(int resultType) {
		// Code 1 refreshes the cart badge; 99 reloads the home fragment, but only when it exists
		// and the home tab is selected.
		switch (resultType) {
		case 1:
			setCartCount(CartManager.getInstance().getCartNum());
			break;
		case 99:
			final Fragment fragment = getSupportFragmentManager().findFragmentByTag("home");
			if (fragment != null && currentIndex == 0) {
				((HomePageFragment) fragment).fragmentRefresh();
			}
			break;
		}
	}

	@Override
	public String getObserverKey() {
		// Returns the simple class name, "TabHostActivity", as this observer's key.
		return this.getClass().getSimpleName();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("cyd", "onActivityResult" + requestCode + "|" + resultCode + "|" + SystemPreferences.getInt("is_new"));
		InputMethodManager service = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		service.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
		if (requestCode == 20 && resultCode == 11) {
			if (SystemPreferences.getInt("is_new") == 1) {
				scrollView();
			} else {
				removeGuid();
				SystemPreferences.save("guid", false);
			}
		}
	}
}
