/*
 * Shows an H5 page in a WebView and swaps in a no-network page when loading fails. The address is
 * HomeConfig.H5_COMPUTE followed by the pnum and pid intent extras. The isNet field is shared by
 * the retry button and the WebViewClient: an error clears it and shows the error page, and retry
 * sets it and reloads. A WebChromeClient subclass drives the top progress bar.
 */
package com.oblavik.app.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblavik.app.R;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.customView.ObservableWebView;

public class CalInfoActivity extends BaseActivity {
    ProgressBar bar;
    ObservableWebView web;
    RelativeLayout noNetPage;
    TextView tvTitle;
    /**
     * Guards onPageFinished, which also runs after a failed load, so the error page stays up until
     * a retry.
     */
    Boolean isNet = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        loadTitleBar(true, "", null);
        tvTitle = (TextView) findViewById(R.id.title_tv);
        String pnum = getIntent().getStringExtra("pnum");
        String pid = getIntent().getStringExtra("pid");
        noNetPage = (RelativeLayout) findViewById(R.id.no_net_page);
        final Button btn = (Button) findViewById(R.id.no_net_btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button disables itself, and only the next load error enables it again.
                isNet = true;
                web.reload();
                btn.setEnabled(false);
            }
        });
        web = (ObservableWebView) findViewById(R.id.web);
        WebSettings s = web.getSettings();
        //允许使用JavaScript
        s.setJavaScriptEnabled(true);
        //默认加载URL
        web.loadUrl(HomeConfig.H5_COMPUTE + "pnum=" + pnum + "&pid=" + pid);

        web.setWebChromeClient(new myWebChrome());
        bar = (ProgressBar) findViewById(R.id.myProgressBar);

        web.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                if (isNet) {
                    noNetPage.setVisibility(View.GONE);
                    web.setVisibility(View.VISIBLE);
                    // The page's own title replaces the empty title set by loadTitleBar.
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
                btn.setEnabled(true);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the WebView cache, disk files included, after the activity is torn down.
        web.clearCache(true);
    }

    class myWebChrome extends WebChromeClient{

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Hides the bar at 100 and otherwise shows it and sets the progress, so a reload after
            // completion makes it visible again.
            if (newProgress == 100) {
                bar.setVisibility(android.view.View.INVISIBLE);
            } else {
                if (android.view.View.INVISIBLE == bar.getVisibility()) {
                    bar.setVisibility(android.view.View.VISIBLE);
                }
                bar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }
}
