/*
 * Displays the URL passed in the "url" extra, which newIntent builds, in a WebView with JavaScript
 * on, a progress bar and a no-network page. When a page finishes loading while the network is up,
 * its title fills the title bar. A load error while offline shows the no-network page and
 * re-enables its retry button. Both the back key and the title-bar back control step through
 * WebView history before closing the screen.
 */
package com.oblavik.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.customView.ObservableWebView;

/**
 * 网页，含无网络页面
 */
public class MyWebActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvBack;

    ObservableWebView web;

    TextView tvTitle;

    RelativeLayout noNetPage;

    ProgressBar bar;

    private String url;


    /**
     * Builds the launch intent, putting the target address in the "url" extra that onCreate reads.
     */
    public static Intent newIntent(Context context,String url) {
        Intent intent = new Intent(context, MyWebActivity.class);
        intent.putExtra("url", url);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        loadTitleBar(true,"",null);
        // The back control calls onBackPressed, so it also steps back through page history first.
        tvBack = (TextView) findViewById(R.id.left_btn);
        tvBack.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.title_tv);

        url=getIntent().getStringExtra("url");

        noNetPage = (RelativeLayout) findViewById(R.id.no_net_page);
        final Button button= (Button) findViewById(R.id.no_net_btn);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry disables its own button until the next offline load error enables it
                // again.
                web.reload();
                button.setEnabled(false);
            }
        });

        web = (ObservableWebView) findViewById(R.id.web);
        web.getSettings().setJavaScriptEnabled(true);
        web.loadUrl(url);
        web.setWebChromeClient(new myWebChrome());
        bar=(ProgressBar)findViewById(R.id.myProgressBar);

        web.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // Only with the network up does this hide the error page and copy the page title;
                // offline it changes nothing.
                if (!(!BaseApplication.getInstance().isNetworkAvailable())) {
                    //有网就显示
                    noNetPage.setVisibility(View.GONE);
                    web.setVisibility(View.VISIBLE);
                    tvTitle.setText(view.getTitle());
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Errors that happen while the network is up leave the view and title unchanged.
                if (!BaseApplication.getInstance().isNetworkAvailable()) {
                    //无网络
                    noNetPage.setVisibility(View.VISIBLE);
                    web.setVisibility(View.GONE);
                    tvTitle.setText("找不到网页");
                    button.setEnabled(true);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        onBackPressed();
    }

    class myWebChrome extends WebChromeClient{
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden. Any lower value shows the bar if it was hidden and sets
            // its progress.
            if(newProgress==100){
                bar.setVisibility(View.INVISIBLE);//加载完网页进度条消失
            }else{
                if(View.INVISIBLE==bar.getVisibility()){
                    bar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                }
                bar.setProgress(newProgress);//设置进度值
            }
            super.onProgressChanged(view, newProgress);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing true also removes the WebView's cached files on disk, not only the in-memory
        // cache.
        web.clearCache(true);
    }

    @Override
    public void onBackPressed() {
        if (web.canGoBack()) {
            web.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
