/*
 * Opens a mall page in a WebView whose address comes from the server. init sets up the WebView and
 * then calls getUrl, which requests the address through MallServices and loads the reply. Back
 * goes through page history first, and onDestroy tears the WebView down.
 */
package cn.calrivel.app.ui.activity;

import android.annotation.SuppressLint;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.calrivel.app.R;
import cn.calrivel.app.api.MallServices;
import cn.calrivel.app.http.IoMainTransformer;

/**
 * 无界商城（发布短视频页进入）：向服务器取商城首页地址，用普通 WebView 打开
 */
public class WJMallActivity extends BaseActivity {
    private WebView mWebView;

    @Override
    protected int provideRootLayout() {
        return R.layout.activity_wj_mall;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void init() {
        setTitle("无界商城");
        mWebView = findViewById(R.id.webView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        // The WebView is configured before the request starts, so the address is loaded with
        // JavaScript and DOM storage already on.
        getUrl();
    }

    public void getUrl() {
        doHttp(MallServices.class).url().compose(IoMainTransformer.create(this))
                .subscribe(model -> {
                    // The reply can arrive after onDestroy has nulled mWebView, and the check
                    // skips loading then. A failed request is only printed, and no page is loaded.
                    if (mWebView != null) {
                        mWebView.loadUrl(model.getData());
                    }
                }, Throwable::printStackTrace);
    }

    @Override
    public void onBackPressed() {
        // 先在网页历史中后退，到首页后再退出
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Nulling the field here also makes any late reply from getUrl skip its load.
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
