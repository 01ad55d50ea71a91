/*
 * Shows the link of a StartPage passed in the intent inside a WebView with JavaScript enabled. The
 * title bar takes the loaded page's title, and a progress bar fills as the page loads. Back first
 * walks the page history. Once the history is exhausted, a launch flagged isFirst opens
 * TabHostActivity and finishes; otherwise the activity closes normally.
 */
package com.oblavik.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblavik.app.R;
import com.oblavik.app.activity.tabhost.TabHostActivity;
import com.oblavik.app.bean.StartPage;
import com.oblavik.app.customView.ObservableWebView;

public class WelcomeWebActivity extends BaseActivity implements View.OnClickListener{
	TextView tvLeft,tvTitle;
	ObservableWebView web;
	ProgressBar bar;
	boolean isFirst = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		// The StartPage extra is required, and its link is the only URL this screen loads
		// directly.
		StartPage startPage = (StartPage) getIntent().getSerializableExtra("StartPage");
		isFirst = getIntent().getBooleanExtra("isFirst", false);
		startPage.getName();
		String url = startPage.getLink();
		loadTitleBar(true, "", null);
		
		tvLeft = (TextView) findViewById(R.id.left_btn);
		tvLeft.setOnClickListener(this);
		
		tvTitle = (TextView) findViewById(R.id.title_tv);
		web = (ObservableWebView) findViewById(R.id.web);
		web.getSettings().setJavaScriptEnabled(true);
		web.loadUrl(url);
		web.setWebChromeClient(new myWebChrome());
		bar = (ProgressBar) findViewById(R.id.myProgressBar);
		
		web.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return super.shouldOverrideUrlLoading(view, url);
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				tvTitle.setText(view.getTitle());
			}
			
			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
				// 只放行本站资源，其余请求返回空响应
				if(url.contains("oblavik") || url.contains("5ykd")){
					return null;
				}else{
					return new WebResourceResponse(null, null, null);
				}
			}
			
		});
	}
	
	@Override
	public void onBackPressed() {
		if(web.canGoBack()){
			web.goBack();
		}else{
			if(isFirst){
				IntentHome();
			}else{
				super.onBackPressed();
			}
		}
	}

	@Override
	public void onClick(View v) {
		onBackPressed();
	}
	
	private void IntentHome(){
		Intent it = new Intent(getApplicationContext(), TabHostActivity.class);
		startActivity(it);
		finish();
	}
	
	class myWebChrome extends WebChromeClient{
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// At 100 the bar is hidden. Any lower value reshows the bar if it was hidden and sets
			// it; for example, 40 arriving after a finished load makes the bar visible again at
			// 40.
			if(newProgress == 100){
				bar.setVisibility(View.INVISIBLE);
			}else{
				if(View.INVISIBLE == bar.getVisibility()){
					bar.setVisibility(View.VISIBLE);
				}
				bar.setProgress(newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}
	}
}
