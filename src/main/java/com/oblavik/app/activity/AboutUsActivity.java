/*
 * Shows the about page in an ObservableWebView, loading HomeConfig.H5_ABOUT with the app version
 * as a vname query parameter, and swaps to a no-network panel when loading fails. The isNet flag
 * links the retry button, onReceivedError and onPageFinished: an error clears it so the finish
 * callback that follows keeps the error panel, and the retry button sets it again before
 * reloading. Links containing app_share open a prepared share board instead of navigating, and
 * share results come back through onActivityResult to UMShareAPI.
 */
package com.oblavik.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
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
import com.oblavik.app.customView.UmengCustomShareBoard;
import com.oblavik.app.utils.AppManager;
import com.umeng.socialize.UMShareAPI;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener{
    ProgressBar bar;
    TextView tvTitle,tvLeft;
    ObservableWebView web;
    RelativeLayout noNetPage;
    /**
     * True while the current load counts as successful; onReceivedError sets it false and only the
     * retry button sets it back to true.
     */
    Boolean isNet = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        loadTitleBar(true, "", null);
        // Built once with fixed share content and made final so the WebViewClient below can show
        // it whenever the page requests a share.
        final UmengCustomShareBoard shareBoard = new UmengCustomShareBoard(this);
        shareBoard.setShareContent(getString(R.string.share_friends_hint),
                getString(R.string.app_name),
                HomeConfig.SHARE_DOWN,
                HomeConfig.SHARE_ICON,
                null);
        tvTitle = (TextView) findViewById(R.id.title_tv);
        tvLeft =(TextView) findViewById(R.id.left_btn);
        tvLeft.setOnClickListener(this);

        noNetPage = (RelativeLayout) findViewById(R.id.no_net_page);
        final Button noNetBtn = (Button) findViewById(R.id.no_net_btn);
        noNetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isNet must be true before reload so the next successful onPageFinished hides the
                // panel again; the button stays disabled until onReceivedError enables it.
                isNet = true;
                web.reload();
                noNetBtn.setEnabled(false);
            }
        });

        web = (ObservableWebView) findViewById(R.id.web);
        web.getSettings().setJavaScriptEnabled(true);
        String version = "V" + AppManager.getVersionName(getApplicationContext());
        // Example: a version name of 1.2.0 becomes "V1.2.0", giving H5_ABOUT + "?vname=V1.2.0".
        String url = HomeConfig.H5_ABOUT+"?vname="+version;
        web.loadUrl(url);
        web.setWebChromeClient(new myWebChrome());
        bar = (ProgressBar) findViewById(R.id.myProgressBar);

        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true consumes the URL so the WebView does not navigate; any URL
                // without app_share falls back to the default handling.
                boolean flag = false;
                if (url != null) {
                    if (url.contains("app_share")) {
                        shareBoard.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                        flag = true;
                    }
                }
                if (!flag)
                    flag = super.shouldOverrideUrlLoading(view, url);
                return flag;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // onPageFinished also runs after a failed load, so the isNet guard stops it from
                // hiding the error panel and overwriting the error title.
                if (isNet) {
                    noNetPage.setVisibility(View.GONE);
                    web.setVisibility(View.VISIBLE);
                    tvTitle.setText(view.getTitle());
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Replaces the page with the no-network panel, shows a not-found title and
                // re-enables retry.
                noNetPage.setVisibility(View.VISIBLE);
                web.setVisibility(View.GONE);
                tvTitle.setText("找不到网页");
                isNet = false;
                noNetBtn.setEnabled(true);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Returning null lets the WebView fetch the request normally; any other URL gets
                // an empty response with null MIME type, encoding and data, so it loads no
                // content. Example: a URL containing "examplecdn" loads, while a URL containing
                // neither substring comes back empty.
                if (url.contains("examplemall") || url.contains("examplecdn")){
                    return null;
                }
                return new WebResourceResponse(null, null, null);
            }
        });

    }

    /**
     * Drives the progress bar from load progress.
     */
    class myWebChrome extends  WebChromeClient{

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden; below that it is shown again if hidden and set to the
            // value, so a new load at 40 makes it visible at 40.
            if(newProgress==100){
                bar.setVisibility(View.INVISIBLE);
            }else{
                if(View.INVISIBLE==bar.getVisibility()){
                    bar.setVisibility(View.VISIBLE);
                }
                bar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

    }


    @Override
    public void onBackPressed() {
        // Back steps through the WebView's history first and leaves the activity only when there
        // is no earlier page.
        if (web.canGoBack()) {
            web.goBack(); // goBack()表示返回WebView的上一页面
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // The title bar's left button behaves exactly like the back key, including in-page
        // history.
        this.onBackPressed();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share result is passed on only when data is present, and exceptions from UMShareAPI
        // are printed rather than rethrown.
        if (data != null) {
            try {
                UMShareAPI.get(this).onActivityResult(requestCode, resultCode,data);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
