/*
 * Shows a web mall page in an embedded Youzan browser and keeps the browser's login in step with
 * the app's login. init asks the server for the page URL. When that reply arrives, an auth
 * listener is registered on the browser, and the URL is loaded if the reply succeeded. When the
 * page asks for authentication, the listener fetches a token through login() if the app user is
 * logged in, opens LoginActivity if the request came from a page, or otherwise fetches one through
 * initLogin(). Each successful token reply goes to sync, which hands it to both the browser and
 * the SDK; destroying the activity logs out of the SDK and destroys the browser.
 */
package cn.calrivel.app.ui.activity;

import android.content.Context;
import android.content.Intent;

import butterknife.BindView;

import cn.calrivel.app.R;
import cn.calrivel.app.api.MallServices;
import cn.calrivel.app.bean.ApiModel;
import cn.calrivel.app.bean.YouZanToken;
import cn.calrivel.app.http.IoMainTransformer;
import cn.calrivel.app.ui.activity.system.LoginActivity;
import cn.calrivel.app.utils.UserHelper;

import com.youzan.androidsdk.YouzanSDK;
import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.event.AbsAuthEvent;
import com.youzan.androidsdkx5.YouzanBrowser;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class MallActivity extends BaseActivity {
    /**
     * Filled by MallActivity_ViewBinding from R.id.view and set to null by logout.
     */
    @BindView(R.id.view)
    YouzanBrowser youzanBrowser;

    @Override
    protected void init() {
        setTitle("无界商城");
        // Everything else starts from this request, since the auth listener is only registered
        // once the URL reply arrives.
        getUrl();

    }

    /**
     * Copies the three values from the server bean into the SDK's token type, then passes the same
     * token to the browser instance and to the SDK as a whole.
     */
    private void sync(YouZanToken youZanToken) {
        YouzanToken youzanToken = new YouzanToken();
        youzanToken.setAccessToken(youZanToken.getYouzanAccessToken());//获取accessToken值
        youzanToken.setCookieKey(youZanToken.getYouzanCookieKey());//获取cookieKey值
        youzanToken.setCookieValue(youZanToken.getYouzanCookieValue());//获取cookieValue值
        youzanBrowser.sync(youzanToken);
        YouzanSDK.sync(this, youzanToken);
    }

    /**
     * Requests a token from the initToken endpoint; only a successful reply is synced, while
     * failed replies and errors are dropped with no message.
     */
    final void initLogin() {
        doHttp(MallServices.class).initToken().compose(IoMainTransformer.create(this))
                .subscribe(new Observer<ApiModel<YouZanToken>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ApiModel<YouZanToken> model) {
                        if (model.isSuccess()) {
                            sync(model.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    /**
     * Called from onDestroy; ends the SDK login session and releases the browser's resources.
     */
    private void logout() {
        //退出有赞登录并销毁浏览器
        YouzanSDK.userLogout(this);
        youzanBrowser.destroy();
        // Cleared so that the null check in onActivityResult skips the browser once it has been
        // destroyed.
        youzanBrowser = null;
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy, while the browser field is still set.
        logout();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back first walks the web page history; the activity only closes when the page has
        // nowhere to go back to.
        if (youzanBrowser.canGoBack()) {
            youzanBrowser.pageGoBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Same flow as initLogin but against the login endpoint, used when the app user is already
     * logged in.
     */
    final void login() {
        doHttp(MallServices.class).login().compose(IoMainTransformer.create(this))
                .subscribe(new Observer<ApiModel<YouZanToken>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ApiModel<YouZanToken> model) {
                        if (model.isSuccess()) {
                            sync(model.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Fetches the mall URL; a request error is swallowed, so the browser stays blank and no
     * listener is registered.
     */
    public void getUrl() {
        doHttp(MallServices.class).url().compose(IoMainTransformer.create(this))
                .subscribe(model -> {
                    // The listener is registered even when the reply is unsuccessful, before the
                    // success check below.
                    youzanBrowser.subscribe(new AbsAuthEvent() {
                        @Override
                        public void call(Context context, boolean isPage) {
                            // Logged-in users get a token straight away; a page-level request from
                            // a logged-out user opens the login screen, and any other request
                            // fetches a token through initLogin.
                            if (UserHelper.isLogin()) {
                                login();
                            }else if (isPage) {
                                // The same 999 code is matched in onActivityResult to handle the
                                // return from the login screen.
                                MallActivity.this.startActivityForResult(LoginActivity.class, 999);
                            } else {
                                initLogin();
                            }
                        }
                    });
                    if (model.isSuccess()) {
                        youzanBrowser.loadUrl(model.getData());
                    }
                }, throwable -> {
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is not checked; only the login state after returning decides: logged in
        // fetches a token, otherwise the page steps back from the page that asked for login.
        if (requestCode == 999) {
            if (UserHelper.isLogin()) {
                login();
            } else {
                if (youzanBrowser != null) {
                    youzanBrowser.pageGoBack();
                }
            }
        }
        // The base class still receives every result, including code 999.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected int provideRootLayout() {
        return R.layout.activity_mall;
    }
}
