/*
 * Hosts a web page in an ObservableWebView and turns links whose query string carries a numeric
 * type parameter into native screens, share boards or login prompts. onCreate builds the page URL
 * from the url extra with a token appended, loads it, and requests share settings whose reply
 * arrives in result(), which fills lotteryBean and lotteryUrl for the parameterless shareBox. A
 * type 9 link stores its decoded share_callback in mShareCallback and its type in mCurrentType,
 * which ShareSuccess reads later to choose between requesting that URL and reporting a generic
 * share. A load error swaps in a no-network page until its button reloads.
 */
package com.oblavik.app.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.api.IActive;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.api.IShare;
import com.oblavik.app.api.impl.ActiveImpl;
import com.oblavik.app.api.impl.ShareImpl;
import com.oblavik.app.bean.GetShareUrl;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.customView.ObservableWebView;
import com.oblavik.app.customView.UmengCustomShareBoard;
import com.oblavik.app.db.SystemPreferences;
import com.oblavik.app.utils.StringUtil;
import com.oblavik.xutils.util.LogUtils;
import com.umeng.socialize.UMShareAPI;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class FindWedActivity extends BaseActivity implements View.OnClickListener, IHttpResult {

	/**
	 * Request code for the login screen opened by a typed link when no user is signed in;
	 * onActivityResult reloads the page with a fresh token when it comes back.
	 */
	private static final int REQUEST_LOGIN = 10;

	private TextView tvBack;
	TextView tvTitle;
	ObservableWebView web;
	ProgressBar bar;
	/**
	 * Cleared by onReceivedError and set again only by the retry button, so onPageFinished keeps
	 * the error page visible after a failed load.
	 */
	Boolean isNet = true;
	RelativeLayout noNetPage;
	private String mUrl;
	/**
	 * Share link from the server settings, with the user id appended as an id parameter when a
	 * user is signed in; null until result() handles function 12.
	 */
	private String lotteryUrl;

	private GetShareUrl.LotteryBean lotteryBean;

	/**
	 * Decoded share_callback from the last type 9 link; ShareSuccess requests it only while
	 * mCurrentType is still 9.
	 */
	String mShareCallback;
	/**
	 * Type of the last link parsed in shouldOverrideUrlLoading, set before the login check, so a
	 * link that sent the user to log in still updates it.
	 */
	int mCurrentType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		String title = "";
		loadTitleBar(true, title, null);
		tvTitle = (TextView) findViewById(R.id.title_tv);
		tvBack = (TextView) findViewById(R.id.left_btn);
		tvBack.setOnClickListener(this);
		// Starts the share-settings request early; its reply comes back through result() with
		// function 12.
		httpShareUrl();
		mUrl = StringUtil.appendToken(getIntent().getStringExtra("url"));
		noNetPage = (RelativeLayout) findViewById(R.id.no_net_page);
		final Button button = (Button) findViewById(R.id.no_net_btn);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reset before reloading so the next onPageFinished hides the error page again;
				// the button stays disabled until another error enables it.
				isNet = true;
				web.reload();
				button.setEnabled(false);
			}
		});

		web = (ObservableWebView) findViewById(R.id.web);
		WebSettings webSettings = web.getSettings();
		webSettings.setJavaScriptEnabled(true);// 支持js
		webSettings.setUseWideViewPort(true);// 将图片调整到适合webview的大小
		webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
		if (!mUrl.contains("://")) {
			web.loadUrl("http://" + mUrl);
		} else {
			web.loadUrl(mUrl);
		}
		web.setWebChromeClient(new myWebChrome());
		bar = (ProgressBar) findViewById(R.id.myProgressBar);
		web.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				if (isNet) {
					noNetPage.setVisibility(View.GONE);
					web.setVisibility(View.VISIBLE);
					tvTitle.setText(view.getTitle());
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				noNetPage.setVisibility(View.VISIBLE);
				web.setVisibility(View.GONE);
				tvTitle.setText("找不到网页");
				isNet = false;
				button.setEnabled(true);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				LogUtils.e("shouldOverrideUrlLoading");

				if (TextUtils.isEmpty(url)) {
					return super.shouldOverrideUrlLoading(view, url);
				}

				// Only the text after the first ? is parsed; a URL with no query keeps default
				// WebView handling. For page?type=2&id=7, p holds type 2 and id 7.
				String[] spl = url.split("\\?");
				if (spl.length > 1) {
					Map<String, String> p = StringUtil.getUrlParams(spl[1]);

					if (p.get("type") != null) {
						try {
							// A non-numeric type throws NumberFormatException, caught below, so
							// the URL falls through to default loading.
							int type = Integer.parseInt(p.get("type"));
							mCurrentType = type;

							// Every typed link needs a signed-in user; without one the login
							// screen opens and the link is consumed, so the page stays where it
							// is.
							if (BaseApplication.getInstance().user == null) {
								Intent intent = new Intent(FindWedActivity.this, UserLoginActivity.class);
								startActivityForResult(intent, REQUEST_LOGIN);
								return true;
							}

							if (type == 1) {

								String go = "";
								String goId = "";
								// Only go=product opens a native screen; any other go value is
								// still consumed with no navigation.
								go = p.get("go") == null ? "" : p.get("go");
								goId = p.get("goid") == null ? "" : p.get("goid");

								if ("product".equals(go)) {
									Intent intent = new Intent(getApplicationContext(), GoodsInfoActivity.class);
									intent.putExtra("goodsId", goId);
									intent.putExtra("status", 0);
									startActivity(intent);
								}

								return true;
							} else if (type == 2) {
								String id = p.get("id");

								Intent intent = new Intent(getApplicationContext(), WinningRecordActivity.class);
								intent.putExtra("id", id);
								startActivity(intent);
								return true;
							} else if (type == 3) {
								shareBox();
								return true;
							} else if (type == 4) {
								Intent intent = new Intent(FindWedActivity.this, MyAccountRechargeActivity.class);
								// Request code 1 pairs with onActivityResult, which reloads the
								// page when the recharge screen returns result code 11.
								startActivityForResult(intent, 1);
								return true;
							} else if (type == 5) {
								String home_id = p.get("home_id");
								String user_id = p.get("user_id");
								Intent intent = new Intent(FindWedActivity.this, PersonalCenterActivity.class);
								intent.putExtra("home_id", home_id);
								intent.putExtra("id", user_id);
								startActivity(intent);
								return true;
							} else if (type == 7) {
								if (BaseApplication.getInstance().user == null) {
									Intent intent = new Intent(getApplicationContext(), UserLoginActivity.class);
									startActivity(intent);
								} else {
									Intent intent = new Intent(getApplicationContext(), ActPrizeActivity.class);
									startActivity(intent);
								}
								return true;
							} else if (type == 6) {
								String keyword = p.get("search");
								try {
									// The search keyword is URL-decoded as UTF-8; a missing one
									// becomes an empty string through decodeParam.
									keyword = decodeParam(keyword);
									Intent intent = new Intent(FindWedActivity.this, GoodsSearchActivity.class);
									intent.putExtra("keywords", keyword);
									startActivity(intent);
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
								return true;
							} else if (type == 10) {
								Intent listintent = PkListActivity.newIntent(FindWedActivity.this);
								startActivity(listintent);
								// This screen closes after opening the list, so back from the list
								// does not return to this page.
								finish();
								return true;
							} else if (type == 9) {

								String title = "";
								String desc = "";
								String outUrl = "";
								String imgUrl = "";
								String share_callback = "";
								try {
									// Each share field is URL-decoded; any exception skips the
									// share board, and the link is consumed either way.
									title = decodeParam(p.get("share_title"));
									desc = decodeParam(p.get("share_desc"));
									outUrl = decodeParam(p.get("share_url"));
									imgUrl = decodeParam(p.get("share_img"));
									share_callback = p.get("share_callback");
									mShareCallback = decodeParam(share_callback);
									shareBox(title, desc, outUrl, imgUrl);
								} catch (Exception e) {
									e.printStackTrace();
								}

								return true;
							} else if (type == 11) {
							} else if (type == 12) {
								String goodsId = p.get("goods_id");
								startActivity(new Intent(FindWedActivity.this, GoodsInfoActivity.class).putExtra(
										"goodsId", goodsId).putExtra("status", 0));
								return true;
							}

						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}

				}

				// Unhandled types and links without a type reach this default WebView handling.
				return super.shouldOverrideUrlLoading(view, url);

			}

			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
				LogUtils.e("shouldInterceptRequest");

				// Requests outside the app's own hosts get an empty response
				if (url.contains("oblavik") || url.contains("5ykd") || url.contains("dddb")) {
					return null;
				} else {
					return new WebResourceResponse(null, null, null);
				}
			}
		});

	}

	/**
	 * Asks the share service for share settings with source 4; the reply goes to result() because
	 * this activity is the listener.
	 */
	public void httpShareUrl() {
		IShare iShare = new ShareImpl();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("source", "4");
		iShare.getShareUrl(map, this);
	}

	@Override
	public void result(Object... param) {

		// param[0] is the success flag, param[1] the function code and param[2] the result map;
		// only codes 12 and 13 are handled.
		if ((Boolean) param[0]) {
			int function = (Integer) param[1];
			Map<String, Object> mapDate = (Map<String, Object>) param[2];
			switch (function) {
			case 12:
				if (mapDate != null && mapDate.size() != 0) {
					GetShareUrl shareUrl = (GetShareUrl) mapDate.get("shareUrl");
					lotteryBean = shareUrl.lottery;
					if (lotteryBean != null) {
						lotteryUrl = lotteryBean.share_link;
						if (lotteryUrl != null && BaseApplication.getInstance().user != null) {

							// Adds the user id as the first or a further query parameter, e.g.
							// a.html becomes a.html?id=5 and a.html?x=1 becomes a.html?x=1&id=5.
							if (lotteryUrl.contains("?")) {
								lotteryUrl += "&id=" + BaseApplication.getInstance().user.getId();
							} else {
								lotteryUrl += "?id=" + BaseApplication.getInstance().user.getId();
							}
						}
					}

				}
				break;

			// Function 13 reply: isCheck true reloads the page, and a non-empty msg is shown as a
			// toast.
			case 13:
				if (mapDate != null && mapDate.size() != 0) {
					boolean isCheck = (Boolean) mapDate.get("isCheck");
					if (isCheck) {
						web.reload();
					}
					String msg = (String) mapDate.get("msg");
					if (!TextUtils.isEmpty(msg)) {
						Toast.makeText(getApplicationContext(), "" + msg, Toast.LENGTH_SHORT).show();
					}
				}
				break;
			}

		} else {
			// On failure a toast appears only when the network is down; other failures pass
			// without a message.
			if (!BaseApplication.getInstance().isNetworkAvailable()) {
				Toast.makeText(getApplicationContext(), R.string.pull_to_refresh_network_error, Toast.LENGTH_SHORT)
						.show();
			}
		}
		// The progress toast is hidden after every reply, success or not.
		hideProgressToast();
	}

	/**
	 * Builds the default share from lotteryUrl or the configured default URL, and takes the
	 * server's description, title and image only when share_only_link is 0, falling back to
	 * defaults field by field.
	 */
	public void shareBox() {
		String url = "";
		if (lotteryUrl != null) {
			if (lotteryUrl.contains("http")) {
				url = lotteryUrl;
			} else {
				url = "http://" + lotteryUrl;
			}
		} else {
			url = HomeConfig.default_SHARE_URL;
		}
		String content = getResources().getString(R.string.default_share_content);
		String title = getResources().getString(R.string.default_share_title);
		String imageUrl = HomeConfig.SHARE_ICON;

		final UmengCustomShareBoard shareBoard = new UmengCustomShareBoard(this);
		shareBoard.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

		if (lotteryBean != null && lotteryBean.share_only_link == 0) {
			content = lotteryBean.share_desc;
			if (TextUtils.isEmpty(content)) {
				content = getResources().getString(R.string.default_share_content);
			}

			title = lotteryBean.share_name;
			if (TextUtils.isEmpty(title)) {
				title = getResources().getString(R.string.zhangjiang_share_title);
			}

			imageUrl = lotteryBean.share_img;
			if (TextUtils.isEmpty(imageUrl)) {
				imageUrl = HomeConfig.SHARE_ICON;
			}
		}

		shareBoard.setShareContent(content, title, url, imageUrl, null);

	}

	/**
	 * Shows the share board with the values taken from a type 9 link, with no fallbacks; empty
	 * values are passed through.
	 */
	public void shareBox(String title, String content, String url, String imgUrl) {
		final UmengCustomShareBoard shareBoard = new UmengCustomShareBoard(this);
		shareBoard.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		shareBoard.setShareContent(content, title, url, imgUrl, null);
	}

	/**
	 * Reports a completed share. After a type 9 link with a callback, the callback URL is
	 * requested directly, with the token appended only when it is on the same host as the page;
	 * otherwise the share-success API is called with type 2.
	 */
	public void ShareSuccess() {

		if (mCurrentType == 9 && !TextUtils.isEmpty(mShareCallback)) {
			showProgressToast("");

			String url = isPageHost(mShareCallback) ? appendToken(mShareCallback) : mShareCallback;

			// Volley GET: a msg field in the JSON reply is toasted, a non-JSON body is only
			// logged, and a network error shows a busy message.
			StringRequest sRequest = new StringRequest(url, new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					hideProgressToast();
					try {
						JSONObject json = new JSONObject(response);
						String msg = json.optString("msg");
						if (!TextUtils.isEmpty(msg)) {
							Toast.makeText(FindWedActivity.this, msg, Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					hideProgressToast();
					Toast.makeText(FindWedActivity.this, "服务器繁忙", Toast.LENGTH_SHORT).show();
				}
			});
			BaseApplication.getInstance().addToRequestQueue(sRequest);
		} else {
			IActive iActive = new ActiveImpl();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
			map.put("type", "2");
			iActive.getShareSuccess(map, this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// After login, the page is reloaded with the newly stored token appended, using the same
		// http default as onCreate.
		if (requestCode == REQUEST_LOGIN) {
			if (BaseApplication.getInstance().user != null) {

				String url = appendToken(mUrl.contains("://") ? mUrl : "http://" + mUrl);
				web.loadUrl(url);
			}
		} else {

			// Other results are forwarded to the Umeng share API so its share flow can complete;
			// exceptions from it are caught and logged.
			if (data != null) {
				try {
					UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (requestCode == 1 && resultCode == 11) {

				web.reload();

			}
		}

	}

	/**
	 * Shows the progress bar while a page loads, hides it at 100, and shows it again when a new
	 * load starts.
	 */
	class myWebChrome extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			if (newProgress == 100) {
				bar.setVisibility(View.INVISIBLE);
			} else {
				if (View.INVISIBLE == bar.getVisibility()) {
					bar.setVisibility(View.VISIBLE);
				}
				bar.setProgress(newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (web != null) {
			// Clears the WebView cache, including disk files, before destroying it.
			web.clearCache(true);
			web.destroy();
		}
	}

	@Override
	public void onBackPressed() {
		// Back first walks the WebView history and only leaves the screen when no earlier page
		// remains.
		if (web.canGoBack()) {
			web.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		// The title-bar back button behaves like the system back key.
		onBackPressed();
	}

	/**
	 * Removes session and persistent cookies from the shared CookieManager after creating the
	 * CookieSyncManager instance.
	 */
	public void deleteCookie() {
		CookieSyncManager.createInstance(this);
		CookieManager.getInstance().setAcceptCookie(true);
		CookieManager.getInstance().removeSessionCookie();
		CookieManager.getInstance().removeAllCookie();
	}

	/**
	 * 启用 DOM 存储与应用缓存
	 */
	public void localstorage() {
		web.getSettings().setDomStorageEnabled(true);
		web.getSettings().setAppCacheMaxSize(8 * 1024 * 1024); // 缓存最多可以有8M
		String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
		web.getSettings().setAppCachePath(appCachePath);
		web.getSettings().setAllowFileAccess(true);
		web.getSettings().setAppCacheEnabled(true);
	}

	/**
	 * True when url has the same host as the page URL, compared ignoring case; a null input or a
	 * URL without a host gives false.
	 */
	private boolean isPageHost(String url) {
		if (mUrl == null || url == null) {
			return false;
		}
		String base = mUrl.contains("://") ? mUrl : "http://" + mUrl;
		String pageHost = Uri.parse(base).getHost();
		String host = Uri.parse(url).getHost();
		return pageHost != null && pageHost.equalsIgnoreCase(host);
	}

	/**
	 * Null becomes an empty string; anything else is decoded as UTF-8, e.g. a%20b becomes a b.
	 */
	private String decodeParam(String value) throws UnsupportedEncodingException {
		return value == null ? "" : URLDecoder.decode(value, "utf-8");
	}

	/**
	 * Sets the token parameter to the stored token. With a query, its parameters are parsed, the
	 * token is put among them and the URL is rebuilt around the part before ?; without one, only
	 * the token is added.
	 */
	private String appendToken(String queryString) {

		String url = new String(queryString);
		String[] split = url.split("\\?");
		String mNewUrl = "";
		if (split.length > 1) {
			Map<String, String> params = StringUtil.getUrlParams(split[1]);
			params.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
			mNewUrl = StringUtil.appendGetUrl(params, split[0]);
		} else {
			Map<String, String> m = new HashMap<>();
			m.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
			mNewUrl = StringUtil.appendGetUrl(m, url);
		}
		return mNewUrl;
	}

}
