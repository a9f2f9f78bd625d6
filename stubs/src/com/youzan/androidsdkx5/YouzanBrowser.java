// Stand-in for the Youzan mall SDK's X5 browser (not served by any registry): a WebView of the
// served X5 SDK that loads the page it is given. Without a shop login, loading a page raises the
// auth event (isPage false); a page may ask for a user login itself through
// window.YouzanAuth.login(), which raises it with isPage true. sync() puts the login cookie in.
package com.youzan.androidsdkx5;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.youzan.androidsdk.YouzanSDK;
import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.event.AbsAuthEvent;

public class YouzanBrowser extends WebView {
    private AbsAuthEvent mAuthEvent;
    private YouzanToken mToken;
    private String mUrl;

    public YouzanBrowser(Context context) {
        super(context);
        init();
    }

    public YouzanBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mToken = YouzanSDK.getToken();
        getSettings().setJavaScriptEnabled(true);
        // 页面内跳转留在本浏览器
        setWebViewClient(new WebViewClient());
        addJavascriptInterface(new AuthBridge(), "YouzanAuth");
    }

    public void subscribe(AbsAuthEvent event) {
        mAuthEvent = event;
    }

    @Override
    public void loadUrl(String url) {
        mUrl = url;
        super.loadUrl(url);
        if (mToken == null) {
            raiseAuth(false);
        }
    }

    public void sync(YouzanToken token) {
        mToken = token;
        String url = getUrl() != null ? getUrl() : mUrl;
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(token.getCookieKey())) {
            CookieManager.getInstance().setCookie(url, token.getCookieKey() + "=" + token.getCookieValue());
            reload();
        }
    }

    public boolean pageGoBack() {
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }

    private void raiseAuth(final boolean isPage) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mAuthEvent != null) {
                    mAuthEvent.call(getContext(), isPage);
                }
            }
        });
    }

    private final class AuthBridge {
        @JavascriptInterface
        public void login() {
            raiseAuth(true);
        }
    }
}
