/*
 * Shows the help page in an ObservableWebView, with a progress bar and a title taken from the
 * loaded page. A load error swaps the web view for a no-network page whose button reloads. The
 * isNet flag stops onPageFinished, which still fires after an error, from undoing that swap.
 * Requests whose URL contains neither allowed host fragment get an empty response instead of being
 * fetched. Back and the title-bar left button step back through the web history before leaving the
 * screen.
 */
package com.oblavik.app.activity;

import android.content.Intent;

import android.content.Context;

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

/**
 * 帮助中心的web页面
 *
 */
public class HelpActivity extends BaseActivity implements View.OnClickListener {

    /** Opens the help page. */
    public static void invoke(Context context) {
        context.startActivity(new Intent(context, HelpActivity.class));
    }

    ObservableWebView web;
    ProgressBar bar;
    TextView tvLeft,tvTitle;
    RelativeLayout noNetPage;
    /**
     * Set to false by a load error and back to true by the retry button; while it is false,
     * onPageFinished leaves the error page up.
     */
    Boolean isNet = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        loadTitleBar(true, "", null);
        tvTitle = (TextView) findViewById(R.id.title_tv);
        tvLeft = (TextView) findViewById(R.id.left_btn);
        tvLeft.setOnClickListener(HelpActivity.this);
        noNetPage = (RelativeLayout) findViewById(R.id.no_net_page);
        final Button button = (Button) findViewById(R.id.no_net_btn);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isNet = true;
                web.reload();
                // The button stays disabled until the next onReceivedError, so repeated taps
                // cannot start overlapping reloads.
                button.setEnabled(false);
            }
        });
        web = (ObservableWebView) findViewById(R.id.web);
        web.loadUrl(HomeConfig.H5_HELP);
        //处理加载进度
        web.setWebChromeClient(new myWebChrome());
        //设置可以使用Js脚本
        web.getSettings().setJavaScriptEnabled(true);
        bar = (ProgressBar) findViewById(R.id.myProgressBar);
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets this WebView load every link itself rather than handing it
                // to another app.
                return false;// 返回false
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (isNet) {
                    noNetPage.setVisibility(View.GONE);
                    web.setVisibility(View.VISIBLE);
                    // After each successful load the title bar shows the page's own title.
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

            // 非本站的请求返回空响应
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                if (!(url.contains("shop.example") || url.contains("mall.example"))) {
                    // An empty response with no MIME type, encoding or body stops the request,
                    // while the null returned below lets the WebView fetch the URL normally.
                    return new WebResourceResponse(null, null, null);
                }
                return null;
            }

        });
    }

    class myWebChrome extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar hides. Any lower value makes it visible again and sets its progress,
            // so a reload brings the bar back.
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

    // 返回
    @Override
    public void onBackPressed() {
        if (web.canGoBack()) {
            web.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // Only tvLeft registers this listener, so the left title button behaves like Back.
        onBackPressed();
    }
}
