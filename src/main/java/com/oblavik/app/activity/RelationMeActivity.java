/*
 * Shows the page at HomeConfig.RELATIONME in a WebView and puts the page's title in the title bar
 * once loading finishes. A chrome client moves the progress bar as the page loads. A web client
 * sends any link containing "qq" to an outside viewer through a VIEW intent. The same client lets
 * the WebView fetch only requests from the site's own hosts.
 */
package com.oblavik.app.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblavik.app.R;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.customView.ObservableWebView;

public class RelationMeActivity extends BaseActivity {
	ObservableWebView web;
	ProgressBar bar;
	TextView tvTitle;;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		loadTitleBar(true, "", null);
		tvTitle = (TextView) findViewById(R.id.title_tv);
		web = (ObservableWebView) findViewById(R.id.web);
		web.loadUrl(HomeConfig.RELATIONME);
		web.getSettings().setJavaScriptEnabled(true);
		web.setWebChromeClient(new myWebChrome());
		bar = (ProgressBar) findViewById(R.id.myProgressBar);
		web.setWebViewClient(new WebViewClient() {
			// 添加跳转QQ在线客服
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean b;
				if (url != null && url.contains("qq")) {

					// 根据QQ号打开聊天
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					String temp = "http://file.api.b.qq.com/bl/cgi-bin/bar/extra/jump2pa?uin=YOUR_QQ_UIN&account_flag=0&jumptype=1&card_type=crm";
					Uri uri = Uri.parse(temp);
					intent.setData(uri);
					startActivity(intent);
					// Returning true tells the WebView not to load the clicked URL itself.
					b = true;

				} else {
					b = super.shouldOverrideUrlLoading(view, url);
				}
				return b;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The title comes from the finished page, so it stays empty until the first load
				// ends.
				tvTitle.setText(view.getTitle());
			}

			// 只加载本站资源，其余请求返回空响应
			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view,
					String url) {
				// Only URLs containing "oblavik" or "5ykd" load normally. Every other request,
				// including images and scripts, gets a response with no data, so that content
				// stays blank.
				if (url.contains("oblavik") || url.contains("5ykd")) {
					return null;
				} else {
					WebResourceResponse response = new WebResourceResponse(
							null, null, null);
					return response;
				}
			}

		});
	}

	class myWebChrome extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// When loading is complete the bar is hidden. Any other value shows the bar again if
			// it was hidden and sets it, so 40 shows a visible bar at 40.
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
