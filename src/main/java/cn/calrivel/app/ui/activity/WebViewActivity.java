/*
 * Opens a URL in an smtt SDK WebView inside an activity whose title follows the loaded page's
 * title. start() puts the URL in the "url" extra, initializationData reads it back, and init
 * installs the chrome client, the settings and the page client before loading it. File requests
 * from the page go through openFileInput, which records one pending callback and launches an image
 * chooser. onActivityResult hands the chosen URI to whichever callback is pending and clears it.
 * onDestroy stops and destroys the WebView and always finishes with the base class teardown.
 */
package cn.calrivel.app.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;

import butterknife.BindView;

import cn.calrivel.app.R;
import cn.calrivel.app.utils.LogUtils;

import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class WebViewActivity extends BaseActivity {
    /**
     * 文件选择等的请求码
     */
    protected final static int REQUEST_CODE_FILE_PICKER = 51426;
    /**
     * Single-URI callback used by the openFileChooser overloads.
     */
    protected ValueCallback<Uri> mFileUploadCallbackFirst;
    /**
     * Array callback used by onShowFileChooser. Each chooser request sets one of these two fields
     * and passes null for the other.
     */
    protected ValueCallback<Uri[]> mFileUploadCallbackSecond;
    @BindView(R.id.webView)
    WebView mWebView;
    private String url;

    @Override
    protected void initializationData(Intent intent) {
        // Reads the URL placed by start(). It is null when the extra is absent.
        url = intent.getStringExtra("url");
        super.initializationData(intent);
    }


    @SuppressLint("SetJavaScriptEnabled")
    private void initWebViewSetting() {
        WebSettings webSetting = mWebView.getSettings();
        // Remote debugging is switched on through the platform WebView class, not the smtt one.
        android.webkit.WebView.setWebContentsDebuggingEnabled(true);
        // Local file access stays on, but pages loaded from file URLs may not reach other file or
        // universal origins.
        webSetting.setAllowFileAccessFromFileURLs(false);
        webSetting.setAllowUniversalAccessFromFileURLs(false);
        webSetting.setAllowFileAccess(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setBuiltInZoomControls(false);
        webSetting.setJavaScriptEnabled(true);

        webSetting.setDomStorageEnabled(true);
        webSetting.setDatabaseEnabled(true);
        webSetting.setSupportMultipleWindows(false);

        webSetting.setSupportZoom(true); //支持缩放
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Mixed-content mode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= 21) {
            webSetting.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Cookies are accepted, including those for file-scheme URLs.
        CookieSyncManager.createInstance(this);
        CookieManager.setAcceptFileSchemeCookies(true);
        CookieManager.getInstance().setAcceptCookie(true);
    }

    public void initWebClient() {

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                LogUtils.d("onPageStarted, url:\n" + url);

            }

            @Override
            public void onLoadResource(WebView webView, String s) {
                super.onLoadResource(webView, s);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Both branches defer to the default handling. Only non-empty URLs are logged.
                if (TextUtils.isEmpty(url)) {
                    return super.shouldOverrideUrlLoading(webView, url);
                }

                LogUtils.d("loadUrl, url:\n" + url);
                return super.shouldOverrideUrlLoading(webView, url);
            }

            @Override
            public void onReceivedError(WebView webView, int errorCoder, String description, String failingUrl) {
                super.onReceivedError(webView, errorCoder, description, failingUrl);
                // Converts known platform error codes into readable descriptions, which are used
                // only in the log below. An unlisted code keeps the description it arrived with.
                switch (errorCoder) {
                    case android.webkit.WebViewClient.ERROR_AUTHENTICATION:
                        description = "验证失败";
                        break;
                    case android.webkit.WebViewClient.ERROR_BAD_URL:
                        description = "错误的地址";
                        break;
                    case android.webkit.WebViewClient.ERROR_CONNECT:
                        description = "网络连接失败";
                        break;
                    case android.webkit.WebViewClient.ERROR_FAILED_SSL_HANDSHAKE:
                        description = "SSL handshake错误";
                        break;
                    case android.webkit.WebViewClient.ERROR_FILE:
                        description = "写入失败";
                        break;
                    case android.webkit.WebViewClient.ERROR_FILE_NOT_FOUND:
                        description = "文件不存在";
                        break;
                    case android.webkit.WebViewClient.ERROR_HOST_LOOKUP:
                        description = "域名解析失败";
                        break;
                    case android.webkit.WebViewClient.ERROR_IO:
                        description = "IO错误";
                        break;
                    case android.webkit.WebViewClient.ERROR_PROXY_AUTHENTICATION:
                        description = "代理验证失败";
                        break;
                    case android.webkit.WebViewClient.ERROR_REDIRECT_LOOP:
                        description = "错误：重复重定向";
                        break;
                    case android.webkit.WebViewClient.ERROR_TIMEOUT:
                        description = "请求超时";
                        break;
                    case android.webkit.WebViewClient.ERROR_TOO_MANY_REQUESTS:
                        description = "错误：请求已到上限";
                        break;
                    case android.webkit.WebViewClient.ERROR_UNKNOWN:
                        description = "未知错误";
                        break;
                    case android.webkit.WebViewClient.ERROR_UNSUPPORTED_AUTH_SCHEME:
                        description = "Scheme验证失败";
                        break;
                    case android.webkit.WebViewClient.ERROR_UNSUPPORTED_SCHEME:
                        description = "不支持的Scheme";
                        break;
                }
                // Blanks the failed page's body by running a javascript: URL in it.
                webView.loadUrl("javascript:document.body.innerHTML='';");
                LogUtils.d("Html Receive Error url: " + failingUrl);
                LogUtils.d("Html Receive Error des: " + description);
            }
        });
    }


    @SuppressLint("NewApi")
    protected void openFileInput(ValueCallback<Uri> fileUploadCallbackFirst, ValueCallback<Uri[]> fileUploadCallbackSecond) {
        // Any request still waiting gets null first, so the page sees its earlier request
        // completed with no file before the new callback replaces it.
        if (mFileUploadCallbackFirst != null) {
            mFileUploadCallbackFirst.onReceiveValue(null);
        }
        mFileUploadCallbackFirst = fileUploadCallbackFirst;

        if (mFileUploadCallbackSecond != null) {
            mFileUploadCallbackSecond.onReceiveValue(null);
        }
        mFileUploadCallbackSecond = fileUploadCallbackSecond;

        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        // The chooser lists only content of image type that can be opened.
        i.setType("image/*");

        Intent i2 = Intent.createChooser(i, "File Chooser!");
        startActivityForResult(i2, REQUEST_CODE_FILE_PICKER);

    }

    @SuppressLint("NewApi")
    public void initWebChromeClient() {
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onShowFileChooser(com.tencent.smtt.sdk.WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
                // Returning true tells the WebView that the request is handled and the callback
                // will be answered later.
                openFileInput(null, valueCallback);
                return true;
            }

            // The one- and two-argument overloads chain into the three-argument one, which stores
            // the single-URI callback.
            @SuppressWarnings("all")
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                openFileChooser(uploadMsg, null);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                openFileChooser(uploadMsg, acceptType, null);
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                openFileInput(uploadMsg, null);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public void onReceivedTitle(com.tencent.smtt.sdk.WebView webView, String title) {
                // The activity title follows the page's title.
                setTitle(title);
            }

            @Override
            public boolean onJsAlert(com.tencent.smtt.sdk.WebView webView, String s, String s1, JsResult jsResult) {
                return super.onJsAlert(webView, s, s1, jsResult);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Other request codes are ignored here.
        if (requestCode == REQUEST_CODE_FILE_PICKER) {
            if (resultCode == RESULT_OK && intent != null) {
                if (intent != null) {
                    // The single-URI callback takes precedence when both are set, and each
                    // callback is cleared once it has been answered.
                    if (mFileUploadCallbackFirst != null) {
                        mFileUploadCallbackFirst.onReceiveValue(intent.getData());
                        mFileUploadCallbackFirst = null;
                    } else if (mFileUploadCallbackSecond != null) {
                        Uri[] dataUris = null;
                        try {
                            // If parsing the data string throws, the array stays null and null is
                            // delivered.
                            dataUris = new Uri[]{Uri.parse(intent.getDataString())};
                        } catch (Exception e) {
                        }
                        mFileUploadCallbackSecond.onReceiveValue(dataUris);
                        mFileUploadCallbackSecond = null;
                    }
                }
            } else {
                // When the chooser is cancelled or returns no intent, the pending callback
                // receives null so that the page's request still completes.
                if (mFileUploadCallbackFirst != null) {
                    mFileUploadCallbackFirst.onReceiveValue(null);
                    mFileUploadCallbackFirst = null;
                } else if (mFileUploadCallbackSecond != null) {
                    mFileUploadCallbackSecond.onReceiveValue(null);
                    mFileUploadCallbackSecond = null;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {

        // Teardown order: stop loading, detach child views, drop the client, stop cookie sync,
        // then destroy the view. Any throwable is only printed.
        try {
            if (mWebView != null) {

                mWebView.stopLoading();

                mWebView.removeAllViewsInLayout();

                mWebView.removeAllViews();
                mWebView.setWebViewClient(null);

                CookieSyncManager.getInstance().stopSync();

                mWebView.destroy();

                mWebView = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // Runs in finally so the base class teardown happens even if a WebView call throws.
            super.onDestroy();
        }
    }

    public static void start(Context context, String url) {
        context.startActivity(new Intent(context, WebViewActivity.class).putExtra("url", url));
    }

    @Override
    protected int provideRootLayout() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void init() {
        // Setup order: chrome client, settings, page client, and only then is the URL loaded.
        Log.e("MyReceiver111web", "成功跳转" + url);
        initWebChromeClient();
        initWebViewSetting();
        initWebClient();
        mWebView.loadUrl(url);
    }
}
