/*
 * Shows the agreement page in a WebView with JavaScript enabled, keeps navigation inside the view
 * and sets the title from the loaded page. A load error swaps in a no-network page whose retry
 * button reloads, and the isNet flag keeps onPageFinished from hiding that page after a failed
 * load. Requests whose URL contains neither allowed substring get an empty response, and a
 * progress bar tracks loading until it reaches 100.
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

public class AgreementActivity extends BaseActivity {
	TextView tvTitle;
	ObservableWebView web;
	RelativeLayout noNetPage;
	ProgressBar bar;
	/**
	 * Cleared by onReceivedError and set again by the retry button; onPageFinished still fires
	 * after an error, so it checks this flag before revealing the page.
	 */
	Boolean isNet = true;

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
				// Stays disabled until onReceivedError enables it again.
				button.setEnabled(false);
			}
		});
		web = (ObservableWebView) findViewById(R.id.web);
		web.getSettings().setJavaScriptEnabled(true);
		web.setWebChromeClient(new myWebChrome());
		bar = (ProgressBar) findViewById(R.id.myProgressBar);
		web.setWebViewClient(new WebViewClient() {
			// Loads every link in this same WebView; returning true stops the system from handling
			// the URL.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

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

			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view,
					String url) {
				// only requests to the app's own sites are let through
				if (url.contains("exampleshop") || url.contains("examplecdn")) {

				} else {
					// An empty response with null type, encoding and stream takes the place of the
					// real resource.
					return new WebResourceResponse(null, null, null);
				}
				return super.shouldInterceptRequest(view, url);
			}

		});
		web.loadUrl(HomeConfig.H5_AGREEMENT);
	}

	class myWebChrome extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// At 100 the bar hides; any lower value shows it again if it is hidden and sets its
			// progress.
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
		// Clears form data, the cache including its disk files, and history when the screen
		// closes.
		web.clearFormData();
		web.clearCache(true);
		web.clearHistory();
	}

}
