package com.oblavik.app.activity;

import android.content.Intent;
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
import com.oblavik.app.utils.StringUtil;

import java.util.Locale;
import java.util.Map;

/**
 * 显示网页
 */
public class BannerInfoActivity extends BaseActivity{
	
	
	RelativeLayout noNetPage;
	ObservableWebView web; 
	TextView tvTitle;
	ProgressBar bar;
	Boolean isNet=true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		this.getIntent().getStringExtra("title");
		final String url=this.getIntent().getStringExtra("url");
		loadTitleBar(true, "", null);
		tvTitle = (TextView) findViewById(R.id.title_tv);
		noNetPage = (RelativeLayout)findViewById(R.id.no_net_page);
        final Button button = (Button) findViewById(R.id.no_net_btn);
        button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// isNet is set before reloading so the next onPageFinished shows the page again.
				// The button stays disabled until another error enables it.
				isNet=true;
				web.reload();
				button.setEnabled(false);
			}
		});
		web = (ObservableWebView)findViewById(R.id.web);
		web.getSettings().setJavaScriptEnabled(true);
		if(!url.contains("http://") && !url.contains("https://")){
			 web.loadUrl("http://"+url) ; 
		}else{
			 web.loadUrl(url) ;
		}
		web.setWebChromeClient(new myWebChrome());
		bar = (ProgressBar)findViewById(R.id.myProgressBar);
		web.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if(url!=null){
					// Only the part between the first and second "?" is parsed. For
					// "...?type=1&go=product&goid=5", GoodsInfoActivity opens with goodsId "5".
					// With type=1 but any other go value, true is still returned, so the WebView
					// loads nothing.
					String[] queryString = url.split("\\?");
					if(queryString.length>1){
						Map<String, String> map = StringUtil.getUrlParams(queryString[1]);
						 if(!(map.get("type")==null)&&isTypeOne(map.get("type"))){// 站内跳转链接
							String go=map.get("go")!=null?map.get("go"):"";
							String goodsId = map.get("goid")!=null?map.get("goid"):"";
							if("product".equals(go)){//去商品详情
								Intent intent =new Intent(getApplicationContext(), GoodsInfoActivity.class);
								intent.putExtra("goodsId",goodsId);
								intent.putExtra("status",0);
								startActivity(intent);
							}
							return true;
						}
					}
				}
				return super.shouldOverrideUrlLoading(view, url);
			}
			public void onPageFinished(WebView view, String url) {
				// After an error, isNet stays false until the retry button resets it, so this
				// callback leaves the error page in place.
				if(isNet){
					noNetPage.setVisibility(View.GONE);
					web.setVisibility(View.VISIBLE);
					tvTitle.setText(view.getTitle());
				}
			};
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				noNetPage.setVisibility(View.VISIBLE);
				web.setVisibility(View.GONE);
				tvTitle.setText("找不到网页");
				isNet=false;
				button.setEnabled(true);
			};
			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view,
					String url) {
				// Returning null lets the WebView load the request normally. A response with null
				// MIME type, encoding and data gives it an empty body instead.
				if (isAllowedHost(url)) {
					return null;
				}

				// 屏蔽其他域名的资源请求
				WebResourceResponse xx = new WebResourceResponse(null, null,
						null);
				return xx;
			}
		});
	}
	
	/**
	 * Returns false for a null URL or a URL without a host. The host is lowercased with Locale.US
	 * so the domain match ignores case.
	 */
	private static boolean isAllowedHost(String url) {
		if (url == null) {
			return false;
		}
		String host = Uri.parse(url).getHost();
		if (host == null) {
			return false;
		}
		host = host.toLowerCase(Locale.US);
		return isHostInDomain(host, "shop.example") || isHostInDomain(host, "partner.example");
	}

	/**
	 * A non-numeric type gives false; "01" parses to 1 and gives true.
	 */
	private static boolean isTypeOne(String type) {
		try {
			return Integer.parseInt(type) == 1;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	private static boolean isHostInDomain(String host, String domain) {
		// The leading dot makes "m.shop.example" match while "othershop.example" does not.
		return host.equals(domain) || host.endsWith("." + domain);
	}
	
        class myWebChrome extends WebChromeClient{  
            @Override  
            public void onProgressChanged(WebView view, int newProgress) {  
                // At 100 the bar is hidden. Below 100 it is shown again if hidden and its progress
                // is updated.
                if(newProgress==100){  
                   //加载完毕  
                    bar.setVisibility(View.INVISIBLE);  
                }else{  
                   //加载中  
                    if(View.INVISIBLE ==bar.getVisibility() ){  
                          
                        bar.setVisibility(View.VISIBLE);  
                           
                    }  
                    bar.setProgress(newProgress);  
                }  
                  
                super.onProgressChanged(view, newProgress);  
            }  
        }  

}
