/*
 * Shows a web page in a WebView, appending a URL-encoded login token to the URL from the intent,
 * and runs the intent's script in the page after each load. The WebView stays hidden until 500 ms
 * after the script is injected, when the handler reveals it and copies the page title. A load
 * error instead shows the no-network panel, whose button reloads the page. Once navigation reaches
 * a URL containing the "rUrl" extra, leaving the screen returns result code 88 to the caller.
 */
package com.oblavik.app.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.api.IHttpResult;
import com.oblavik.app.api.IRecord;
import com.oblavik.app.api.impl.RecordImpl;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.customView.ObservableWebView;
import com.oblavik.app.db.SystemPreferences;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Web
 */
public class ExchangeWebActivity extends BaseActivity implements View.OnClickListener, IHttpResult {


    ObservableWebView web;

    ProgressBar bar;

    TextView tvTitle;

    TextView tvLeft;

    RelativeLayout noNetPage;

    /**
     * Cleared by onReceivedError and set again by the retry button; onPageFinished injects the
     * script and reveals the page only while it is true.
     */
    Boolean isNet = true;
    /**
     * Substring matched in shouldOverrideUrlLoading; isToResult latches true on the first match
     * and is never reset.
     */
    String resultUrl;
    boolean isToResult = false;
    private String strJs;
    private String rId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        loadTitleBar(true, "", null);
        String url = getIntent().getStringExtra("url");
        strJs = getIntent().getStringExtra("js");
        resultUrl = getIntent().getStringExtra("rUrl");
        rId = getIntent().getStringExtra("rId");

        // Wrapping the script in an immediately invoked function lets loadUrl run it as a single
        // javascript: URL inside the current page.
        strJs = "javascript: " + "(function() {" + strJs + "})()";
        String token = "";
        if (BaseApplication.getInstance().user != null) {
            token = SystemPreferences.getString(HomeConfig.KEY_TOKEN);
            try {
                token = URLEncoder.encode(token, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // With no logged-in user the token stays empty, so the URL ends in "&token=" with no
            // source parameters.
            token = token + "&tokenSource=__android__&source=4";
        }
        // The "&" assumes the URL already has a query string, e.g. "p?a=1" becomes
        // "p?a=1&token=abc&tokenSource=__android__&source=4".
        url = url + "&token=" + token;

        web = (ObservableWebView) findViewById(R.id.web);
        // Kept invisible so the page is not seen before the script has run; the handler makes it
        // visible.
        web.setVisibility(View.INVISIBLE);
        bar = (ProgressBar) findViewById(R.id.myProgressBar);
        tvTitle = (TextView) findViewById(R.id.title_tv);
        tvLeft = (TextView) findViewById(R.id.left_btn);
        tvLeft.setOnClickListener(this);
        noNetPage = (RelativeLayout) findViewById(R.id.no_net_page);
        final Button button = (Button) findViewById(R.id.no_net_btn);
        final WebSettings webSettings = web.getSettings();
        webSettings.setJavaScriptEnabled(true);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-arming isNet lets the next onPageFinished inject and reveal; the button stays
                // disabled until another error enables it.
                isNet = true;
                web.reload();
                button.setEnabled(false);
            }
        });
        web.setWebChromeClient(new myWebChrome());
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url != null && url.contains(resultUrl)) {
                    isToResult = true;
                }
                // Returning the default result lets the WebView load the URL itself; the check
                // above only records the visit.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (isNet) {
                    addJsString();
                }
            }


            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Clearing isNet means any later onPageFinished skips injection and the delayed
                // reveal, so the error panel stays in front.
                noNetPage.setVisibility(View.VISIBLE);
                web.setVisibility(View.GONE);
                tvTitle.setText("找不到网页");
                isNet = false;
                button.setEnabled(true);
            }
        });
        web.loadUrl(url);
    }

    final void addJsString() {
        if (!TextUtils.isEmpty(strJs)) {
            web.loadUrl(strJs);
        }
        // The delay gives the injected script time to act before the page is shown; the handler
        // does not inspect the message code.
        handler.sendEmptyMessageDelayed(1, 500);
    }

    // 注入脚本后延时显示网页和标题
    Handler handler = new Handler() {
        // Runs on the thread that created the activity, so it can touch views: sets the title,
        // hides the error panel and shows the page.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            tvTitle.setText(web.getTitle());
            noNetPage.setVisibility(View.GONE);
            web.setVisibility(View.VISIBLE);
        }
    };


    class myWebChrome extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar hides; any lower value makes it visible again and sets its progress.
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

    /**
     * Sends the stored token and the "rId" extra through RecordImpl, with this activity as the
     * callback, so the reply arrives in result.
     */
    private void limitJump() {
        IRecord record = new RecordImpl();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", SystemPreferences.getString(HomeConfig.KEY_TOKEN));
        params.put("id", rId);
        record.limitJump(params, this);
    }

    @Override
    public void onBackPressed() {
        // Without a result-URL visit, finish leaves the default canceled result.
        if (isToResult) {
            setResult(88);
        }
        finish();
    }

    /**
     * 标题栏返回按钮的点击事件
     */
    @Override
    public void onClick(View v) {
        onBackPressed();
    }

    @Override
    public void result(Object... obj) {
        // obj[0] is the success flag and obj[2] the response map.
        if ((Boolean) obj[0]) {
            Map<String, Object> map = (Map<String, Object>) obj[2];
            if (map != null && map.size() != 0) {

            }
        }
    }
}
