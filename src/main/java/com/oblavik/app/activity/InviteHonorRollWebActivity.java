/*
 * Loads the address from the intent extra url into a WebView, with a progress bar, the page title
 * in the title bar, and a no-network panel with a retry button. The isNet flag is shared by the
 * retry button and both client callbacks. An error clears it so the panel stays up, and a retry
 * sets it again before reloading. Requests to hosts outside the accepted labels get an empty
 * response.
 */
package com.oblavik.app.activity;

import android.annotation.SuppressLint;
import android.net.Uri;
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
import com.oblavik.app.customView.ObservableWebView;

import java.util.Locale;

public class InviteHonorRollWebActivity extends BaseActivity {             
	
	ProgressBar bar;
	ObservableWebView web ;
	RelativeLayout noNetPage;
	TextView tvTitle;
	
	Boolean isNet = true;
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		String url = getIntent().getStringExtra("url");
		loadTitleBar(true,"",null);
		
		tvTitle = (TextView) findViewById(R.id.title_tv);
		noNetPage = (RelativeLayout) findViewById(R.id.no_net_page);
		final Button button = (Button)findViewById(R.id.no_net_btn);
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// This is set before the reload so that the next onPageFinished swaps the panel
				// back for the page. The button stays disabled until another error re-enables it.
				isNet = true;
				web.reload();
				button.setEnabled(false);
			}
		});
		
		web = (ObservableWebView) findViewById(R.id.web);
		web.getSettings().setJavaScriptEnabled(true);
		if (!url.contains("http://") && !url.contains("https://")) {
			web.loadUrl("http://"+url);
		} else {
			web.loadUrl(url);
		}
		web.setWebChromeClient(new myWebChrome());
		
		bar = (ProgressBar) findViewById(R.id.myProgressBar);           
		web.setWebViewClient(new WebViewClient(){
			
	        @Override
	        public void onPageFinished(WebView view, String url) {
	        	// This guard keeps a failed load from hiding the error panel.
	        	if(isNet){
	        		noNetPage.setVisibility(View.GONE);
	        		web.setVisibility(View.VISIBLE);
	        		tvTitle.setText(view.getTitle());
	        	}
	        }
	        
	        @SuppressLint("NewApi")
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
	        
	        @SuppressLint("NewApi")
			@Override
	        public WebResourceResponse shouldInterceptRequest(WebView view,
	        		String url) {
	        	// Returning null lets the WebView fetch the resource normally.
	        	if(isOwnHost(url)){
	        		return null;
                }

                // block requests to other hosts with an empty response
                WebResourceResponse response = new WebResourceResponse(null, null, null);
                return response;
	        }
	        
        });
		
	}
	
	private static boolean isOwnHost(String url) {
		// A null url, or one with no host, counts as foreign. Each dot-separated label is
		// lowercased and compared whole, so img.Example.com gives img, example and com, and a
		// label that only contains a listed name does not match.
		String host = url == null ? null : Uri.parse(url).getHost();
		if (host == null) {
			return false;
		}
		for (String label : host.toLowerCase(Locale.US).split("\\.")) {
			if (label.equals("oblavik") || label.equals("5ykd")) {
				return true;
			}
		}
		return false;
	}
	
	class myWebChrome extends WebChromeClient{  
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// At 100 the bar is made INVISIBLE, which keeps its layout space. A later load shows
			// it again before setting the progress.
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
