/*
 * Shows a product's text-and-image detail page in a scroll-observing WebView. The URL comes from
 * the intent's product id and one of two templates, chosen by the isZeroBuy extra. The
 * WebViewClient and WebChromeClient report page state back to the activity: the progress bar
 * follows load progress, the title bar takes the page title, and a load error swaps the WebView
 * for a retry page. The isNet flag is shared by the error callback, the page-finished callback and
 * the retry button, so a finished event after an error leaves the retry page in place. Scrolling
 * shows or hides a back-to-top button.
 */
package com.oblavik.app.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblavik.app.R;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.customView.ObservableWebView;

public class GoodsInfo_TextImgActivity extends BaseActivity implements View.OnClickListener, ObservableWebView.OnScrollChangedCallback {
    private ImageView imgTop;
    ObservableWebView web;
    private ProgressBar bar;
    private TextView tvTitle;
    private boolean isZeroBuy = false;
    private RelativeLayout noNetPage;
    Button noNetBtn;
    /**
     * False from the moment a load error is reported; only the retry button sets it back to true,
     * so the next finished load can show the page again.
     */
    Boolean isNet = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isZeroBuy = getIntent().getBooleanExtra("isZeroBuy", false);
        setContentView(R.layout.activity_goodsinfo_txt_img);
        loadTitleBar(true, "", null);
        tvTitle = (TextView) findViewById(R.id.title_tv);
        initialView();
        String gId = getIntent().getStringExtra("gId");
        // Every occurrence of xx in the chosen template is replaced by the product id.
        String address = (!isZeroBuy) ? HomeConfig.TEXT_IMG_WEBSITE.replace("xx", gId) : HomeConfig.ZERO_BUY_TEXT_IMG_WEBSITE.replace("xx", gId);
        web.loadUrl(address);
    }

    private void initialView() {
        web = (ObservableWebView) findViewById(R.id.web_txt_img);
        bar = (ProgressBar) findViewById(R.id.myProgressBar);
        imgTop = (ImageView) findViewById(R.id.img_top);
        imgTop.setOnClickListener(this);
        noNetPage = (RelativeLayout) findViewById(R.id.no_net_page);
        noNetBtn = (Button) findViewById(R.id.no_net_btn);
        noNetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is cleared before reloading so that onPageFinished may show the page
                // again; the button stays disabled until the next error enables it.
                isNet = true;
                web.reload();
                noNetBtn.setEnabled(false);
            }
        });
        web.setOnScrollChangedCallback(this);
        web.getSettings().setJavaScriptEnabled(true);
        //添加WebViewClient，此时请求网页的跳转交由WebView处理
        web.setWebViewClient(new MyWebViewClient());
        //加入WebChromeClient
        web.setWebChromeClient(new myWebChrome());
        WebSettings webSettings = web.getSettings();
        //提高渲染优先级
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // With a wide viewport and overview mode together, the page is laid out at its own
        // viewport width and then scaled out to fit the screen.
        web.getSettings().setUseWideViewPort(true);
        web.getSettings().setLoadWithOverviewMode(true);
        web.setHorizontalScrollBarEnabled(false);//横向不显示滑动条
        web.getSettings().setSupportZoom(true);// 设置支持缩放
        web.setBackgroundColor(Color.parseColor("#ffffff"));
        web.getSettings().setBuiltInZoomControls(false);// 设置内置缩放控制
        web.getSettings().setDomStorageEnabled(true);
        web.clearMatches();
    }

    //Web视图
    class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link opens in this same WebView, and returning true marks the load as handled
            // here.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The WebView still reports a page as finished after an error, so the flag keeps that
            // event from hiding the retry page and replacing the error title.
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
            noNetBtn.setEnabled(true);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // Only requests whose URL contains one of these two substrings go to the network,
            // because returning null lets the WebView load them normally. Every other request is
            // answered with an empty response that carries no data, so its content never loads.
            if (url.contains("oblavik") || url.contains("5ykd")) {
                return null;
            }
            return new WebResourceResponse(null, null, null);
        }


    }

    //监听
    class myWebChrome extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden. Any lower value shows it again if it was hidden, so a
            // reload after a finished load brings the bar back.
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
            web.destroy();
        }
    }

    @Override
    public void onScroll(int top) {
        // The button appears once the page is scrolled past one window height and hides again
        // above it. With a 1920-pixel window, top 2000 shows it, top 1000 hides it, and exactly
        // 1920 changes nothing.
        if (imgTop.getVisibility() == View.GONE && top > getWindowHeight()) {
            imgTop.setVisibility(View.VISIBLE);
        } else if (imgTop.getVisibility() == View.VISIBLE && top < getWindowHeight()) {
            imgTop.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_top://置顶
                web.scrollTo(0, 0);
                break;
            default:
                break;
        }
    }
}
