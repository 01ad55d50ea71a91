/*
 * Shows a server-hosted message list in a WebView and passes the stored login token in the query
 * string when a user is signed in. One WebViewClient keeps links inside the view, lets only the
 * site's own hosts reach the network, and switches between the page and a no-network panel. The
 * isNet flag ties the error callback, the page-finished callback and the retry button together. A
 * WebChromeClient drives the progress bar.
 */
package com.oblavik.app.activity;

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

import com.oblavik.app.BaseApplication;
import com.oblavik.app.R;
import com.oblavik.app.config.HomeConfig;
import com.oblavik.app.customView.ObservableWebView;
import com.oblavik.app.db.SystemPreferences;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SystemMsgActivity extends BaseActivity implements View.OnClickListener {

    ObservableWebView web;
    ProgressBar bar;
    TextView tvTitle, tvLeft;
    RelativeLayout noNetPage;
    /**
     * Cleared by onReceivedError and set again only by the retry button, so the page-finished
     * callback that follows an error leaves the no-network panel showing.
     */
    Boolean isNet = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        loadTitleBar(true, "", null);
        tvTitle = (TextView) findViewById(R.id.title_tv);
        tvLeft = (TextView) findViewById(R.id.left_btn);
        tvLeft.setOnClickListener(this);
        noNetPage = (RelativeLayout) findViewById(R.id.no_net_page);
        final Button button = (Button) findViewById(R.id.no_net_btn);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isNet = true;
                web.reload();
                // The button stays disabled until the next load error re-enables it in
                // onReceivedError.
                button.setEnabled(false);
            }
        });
        web = (ObservableWebView) findViewById(R.id.web);
        // Stays empty for a signed-out user, so the URL then ends in "?token=" with no value.
        String userToken = "";
        if (BaseApplication.getInstance().user != null) {
            String token = SystemPreferences.getString(HomeConfig.KEY_TOKEN);
            try {
                // Encoding keeps characters such as '+' or '&' from breaking the query string; if
                // encoding fails, the raw token is kept.
                token = URLEncoder.encode(token, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The extra parameters ride on the token value, e.g. token "a+b" becomes
            // "a%2Bb&tokenSource=__android__&source=4".
            userToken = token + "&tokenSource=__android__&source=4";
        }
        web.getSettings().setJavaScriptEnabled(true);
        web.loadUrl(HomeConfig.H5_MSG_LIST + "?token=" + userToken);
        web.setWebChromeClient(new myWebChrome());
        bar = (ProgressBar) findViewById(R.id.myProgressBar);
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL in the same view and returning true keeps every followed link
                // inside this WebView.
                view.loadUrl(url);
                return true;
            }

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
                noNetPage.setVisibility(View.VISIBLE);
                web.setVisibility(View.GONE);
                tvTitle.setText("找不到网页");
                isNet = false;
                button.setEnabled(true);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                WebResourceResponse webResourceResponse = null;
                // Site hosts return null, so the WebView fetches them normally; any other host
                // gets an empty response with no MIME type, encoding or body instead of a network
                // fetch.
                if (isSiteHost(url)) {
                    webResourceResponse = null;
                } else {
                    webResourceResponse = new WebResourceResponse(null, null, null);
                }
                return webResourceResponse;
            }
        });
    }

    /**
     * Compares whole dot-separated host labels, case-insensitively: "M.Oblavik.com" gives m,
     * oblavik and com and matches, while "oblavik-cdn.net" gives oblavik-cdn and net and does not.
     * A null URL or a URL with no host returns false.
     */
    private static boolean isSiteHost(String url) {
        if (url == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase();
        for (String label : host.split("\\.")) {
            if (label.equals("oblavik") || label.equals("5ykd")) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // The system back key and the title bar's left button both step back through WebView
        // history first.
        if (web.canGoBack()) {
            web.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        onBackPressed();
    }

    class myWebChrome extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden; any lower value makes it visible again, so a reload after
            // a finished page shows progress again.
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
}
