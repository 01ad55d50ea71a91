/*
 * Shows the red-packet rules page from HomeConfig.RED_PACK_HELP in a WebView with JavaScript on, a
 * load progress bar and a no-network page with a retry button. The isNet flag links the callbacks:
 * a load error clears it and shows the error page, and retry sets it and reloads. onPageFinished
 * swaps the page back and copies the page title only while isNet is set.
 */
package com.oblavik.app.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblavik.app.R;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.customView.ObservableWebView;

public class RedPacketRegularWebActivity extends BaseActivity {
	ObservableWebView web;
	RelativeLayout noNetPage;
	ProgressBar bar;
	TextView tvTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		loadTitleBar(true, "", null);
		tvTitle = (TextView) findViewById(R.id.title_tv);
		noNetPage = (RelativeLayout) findViewById(R.id.no_net_page);
		final Button button = (Button) findViewById(R.id.no_net_btn);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isNet = true;
				web.reload();
				// The retry button stays disabled until the next load error enables it again, so
				// taps during a reload cannot stack further reloads.
				button.setEnabled(false);

			}
		});
		web = (ObservableWebView) findViewById(R.id.web);
		web.loadUrl(HomeConfig.RED_PACK_HELP);
		web.setWebChromeClient(new myWebChrome());

		web.getSettings().setJavaScriptEnabled(true);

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
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {

				super.onReceivedError(view, errorCode, description, failingUrl);
				noNetPage.setVisibility(View.VISIBLE);
				web.setVisibility(View.GONE);
				tvTitle.setText("找不到网页");
				isNet = false;
				button.setEnabled(true);

			}

			// 只放行本站域名的请求，其余返回空响应
			@Override
			public WebResourceResponse shouldInterceptRequest(
					WebView view, String url) {

				// A request whose URL contains either substring returns null and loads normally;
				// every other request gets an empty response.
				if (url.contains("examplemall") || url.contains("examplekd")) {

					return null;
				}
				return new WebResourceResponse(null, null, null);
			}
		});
	}

	Boolean isNet = true;

	class myWebChrome extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// The bar hides at 100 and is shown again when a later load reports lower progress.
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

}
