/*
 * Loads the page named by the "url" intent extra in a WebView with JavaScript and DOM storage on.
 * It shows each page title as the activity title and lets the back key walk the page history. When
 * the activity goes away it stops loading and destroys the WebView.
 */
package cn.calrivel.app.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.calrivel.app.R;

/**
 * H5页面（如上传条款），显示 "url" 传入的网页
 */
public class H5TestActivity extends BaseActivity {
    private WebView mWebView;
    private String url;

    @Override
    protected void initializationData(Intent intent) {
        // The extra is read before the base initializationData runs, so url is already set when
        // init later loads it.
        url = intent.getStringExtra("url");
        super.initializationData(intent);
    }

    @Override
    protected int provideRootLayout() {
        return R.layout.activity_h5_test;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void init() {
        mWebView = findViewById(R.id.webView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        //页面内的链接仍在本页打开
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Each title the page reports replaces the activity title, so the title follows
                // navigation inside the page.
                setTitle(title);
            }
        });
        mWebView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // mWebView is null before init and after onDestroy; in both cases back falls through to
        // the default.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // Loading is stopped before destroy, and the field is nulled so a later back press
            // skips the WebView.
            mWebView.stopLoading();
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
