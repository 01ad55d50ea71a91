/*
 * Loads the fixed help page HomeConfig.H5_NEW into a WebView, with JavaScript on. Any request
 * whose URL lacks both "oblavik" and "5ykd" gets an empty response instead of loading. Any load
 * error shows the no-network page, and isNet links that error handler with onPageFinished and the
 * retry button. Scroll events show or hide a back-to-top image. While a user is signed in,
 * reaching near the bottom calls completeTask("1").
 */
package com.oblavik.app.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.customView.ObservableWebView;

public class NewHelpActivity extends BaseActivity implements View.OnClickListener{

    ObservableWebView web;

    TextView tvTitle;

    RelativeLayout noNetPage;

    ProgressBar bar;

    /**
     * Cleared by any load error and set again by the retry button. While it is false,
     * onPageFinished leaves the error page showing.
     */
    Boolean isNet=true;

    Button noNetBtn;

    ImageView imgTop;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        loadTitleBar(true,"",null);
        tvTitle = (TextView) findViewById(R.id.title_tv);
        imgTop=(ImageView)findViewById(R.id.img_top);
        imgTop.setOnClickListener(this);
        noNetPage = (RelativeLayout) findViewById(R.id.no_net_page);
        noNetBtn= (Button) findViewById(R.id.no_net_btn);
        noNetBtn.setOnClickListener(this);

        web = (ObservableWebView) findViewById(R.id.web);
        web.getSettings().setJavaScriptEnabled(true);
        web.loadUrl (HomeConfig.H5_NEW);
        web.setWebChromeClient(new myWebChrome());
        bar=(ProgressBar)findViewById(R.id.myProgressBar);
        web.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                if (isNet) {
                    noNetPage.setVisibility(View.GONE);
                    web.setVisibility(View.VISIBLE);
                    tvTitle.setText(view.getTitle());
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                    //无网络
                noNetPage.setVisibility(View.VISIBLE);
                web.setVisibility(View.GONE);
                tvTitle.setText("找不到网页");
                isNet=false;
                noNetBtn.setEnabled(true);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Returning null lets the WebView load the request normally. Every other URL gets
                // a response with null MIME type, encoding and data, so it loads as nothing.
                if (url.contains("oblavik")||url.contains("5ykd"))
                    return null;
                return new WebResourceResponse(null, null, null);
            }
        });


        web.setOnScrollChangedCallback(new ObservableWebView.OnScrollChangedCallback() {
            @Override
            public void onScroll(int l) {
                // Near the bottom means the scaled content height minus the bottom of the visible
                // area is under 20. For example, content 2000 at scale 1, view height 800 and
                // scrollY 1190 give 10, so the task call fires. It fires again on every later
                // scroll event that meets the test.
                if (BaseApplication.getInstance().user!=null&&((web.getContentHeight()*web.getScale() - (web.getHeight() + web.getScrollY()))<20))
                    completeTask("1");
                // The top button appears once l exceeds the window height and hides once l drops
                // below it. When l equals the window height, the button keeps its current state.
                if (imgTop.getVisibility()==View.GONE&&l>getWindowHeight())
                    imgTop.setVisibility(View.VISIBLE);
                else if (imgTop.getVisibility()==View.VISIBLE&&l<getWindowHeight())
                    imgTop.setVisibility(View.GONE);
            }
        });


    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.no_net_btn:
                // isNet is set before reloading, so the next finished load hides the error page.
                // The button stays disabled until another error.
                isNet=true;
                web.reload();
                noNetBtn.setEnabled(false);
                break;
            case R.id.img_top:
                // Scrolls back to the top; the scroll callback then hides the top button once l
                // falls below the window height.
                web.scrollTo(0,0);
                break;
        }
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
}
