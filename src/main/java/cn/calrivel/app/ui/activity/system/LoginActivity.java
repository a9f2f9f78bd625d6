/*
 * Drives the login screen, which offers phone-plus-SMS-code login, account-plus-password login,
 * and WeChat, QQ and Weibo authorization through ShareSDK. init reads the push device id and
 * enables the login button only while both fields hold text. It then applies the mode held in
 * type, and that mode later decides which request login sends. A token response with code 0 is
 * stored with UserHelper.loginIn. getUserInfo then loads the profile, posts a TokenBean on
 * EventBus, sends the device and push bindings, and finishes the activity. Platform authorization
 * results arrive in onComplete and go through wxLogin into the same getUserInfo path.
 */
package cn.calrivel.app.ui.activity.system;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.calrivel.app.R;
import cn.calrivel.app.api.LoginServices;
import cn.calrivel.app.api.UserServices;
import cn.calrivel.app.bean.TokenBean;
import cn.calrivel.app.http.IoMainTransformer;
import cn.calrivel.app.ui.activity.BaseActivity;
import cn.calrivel.app.utils.AESUtils;
import cn.calrivel.app.utils.CountDownTimerUtils;
import cn.calrivel.app.utils.StringUtils;
import cn.calrivel.app.utils.ThirdPartyUtil;
import cn.calrivel.app.utils.ToastUtils;
import cn.calrivel.app.utils.UserHelper;
import cn.calrivel.app.utils.ui.UIUtils;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseActivity implements PlatformActionListener {
    /**
     * 密码登录
     */
    public static final int LOGIN_BY_ACCOUNT = 1;
    /**
     * 手机号码登录
     */
    public static final int LOGIN_BY_PHONE = 0;

    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.bt_login)
    Button btLogin;
    @BindView(R.id.tv_change_type)
    TextView tvChangeType;
    @BindView(R.id.tv_get_auth_code)
    TextView tvGetAuthCode;
    @BindView(R.id.ll_login_third)
    LinearLayout llLoginThird;
    /**
     * Created only after an SMS code request succeeds, so it stays null until then; onDestroy
     * cancels it if present.
     */
    private CountDownTimerUtils mCodeCountDownTimer;
    /**
     * Current login mode, LOGIN_BY_PHONE or LOGIN_BY_ACCOUNT. It comes from the loginType extra,
     * is replaced on every mode switch, and is read when bt_login is tapped to choose the request.
     */
    private int type;
    // 阿里推送ID
    private String pushServiceID = null;
    //登录状态
    private String status = "登录失败";

    @Override
    protected void init() {
        //初始化阿里推送
        PushServiceFactory.init(getApplicationContext());
        // Read right after PushServiceFactory.init, which sets up the push service it comes from;
        // bindAliPushUserId sends this value once the user is logged in.
        pushServiceID = PushServiceFactory.getCloudPushService().getDeviceId();

        Intent intent = getIntent();
        // The extra defaults to false, so the invalid-login toast appears only when the launching
        // intent sets token_invalid to true.
        if (intent.getBooleanExtra("token_invalid", false)) {
            ToastUtils.showT(this, getString(R.string.login_invalid));
        }

        // The button binding is subscribed before changeLoginType empties both fields, so that
        // clearing also passes through the check and leaves the button disabled.
        loginmode();

        // Applies the mode already stored in type; later switches from tv_change_type call the
        // same method.
        changeLoginType(type);

        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        // The whole third-party login row is shown or hidden on the WeChat client check alone.
        boolean valid = platform.isClientValid();
        llLoginThird.setVisibility(valid ? View.VISIBLE : View.GONE);
        setTextMenu(getString(R.string.register), k -> startActivity(RegisterActivity.class));
    }

    /**
     * 账号和密码输入框都不为空时，登录按钮才可点击
     */
    private void loginmode() {
        // combineLatest waits until both fields have emitted once and then recomputes on every
        // change to either field. For example, account "138" with an empty password gives false,
        // and the button stays disabled. bindToLifecycle ends the subscription with the activity.
        Observable.combineLatest(
                RxTextView.textChanges(etAccount),
                RxTextView.textChanges(etPassword),
                (StringA, StringB) -> !StringUtils.isEmpty(StringA) && !StringUtils.isEmpty(StringB))
                .compose(bindToLifecycle())
                .subscribe(a -> btLogin.setEnabled(a));
    }

    @Override
    protected boolean hasStatusBar() {
        return true;
    }

    @Override
    protected void initializationData(Intent intent) {
        // A missing loginType extra falls back to LOGIN_BY_PHONE.
        this.type = intent.getIntExtra("loginType", LOGIN_BY_PHONE);
    }

    @Override
    protected int provideRootLayout() {
        return R.layout.activity_login;
    }

    /**
     * Clears both fields and resets title, hints, input type, masking and the left icon for the
     * chosen mode; the get-code button is shown only in phone mode. Callers pass LOGIN_BY_PHONE or
     * LOGIN_BY_ACCOUNT, the two values for which a drawable is picked before setBounds uses it.
     */
    private void changeLoginType(int current) {
        this.type = current;
        etAccount.setText("");
        etPassword.setText("");
        Drawable drawable = null;
        if (current == LOGIN_BY_PHONE) {
            setTitle(getString(R.string.login_with_phone));
            etAccount.setHint(getString(R.string.enter_number));
            etPassword.setHint(getString(R.string.enter_phone_code));
            drawable = getDrawable(R.drawable.password);
            // In phone mode the second field holds a numeric SMS code, so it takes digits and is
            // shown unmasked.
            etPassword.setInputType(InputType.TYPE_CLASS_NUMBER);
            etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            tvGetAuthCode.setVisibility(View.VISIBLE);
            tvChangeType.setText(getString(R.string.account_login));
        } else if (current == LOGIN_BY_ACCOUNT) {
            setTitle(getString(R.string.acc_login));
            etPassword.setHint(getString(R.string.enter_code));
            drawable = getDrawable(R.drawable.lock);
            etAccount.setHint(getString(R.string.enter_account));
            // TYPE_TEXT_VARIATION_PASSWORD is set together with TYPE_CLASS_TEXT. The masking here comes
            // from the PasswordTransformationMethod on the next line.
            etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            tvChangeType.setText(getString(R.string.login_number));
            tvGetAuthCode.setVisibility(View.GONE);
        }
        // setCompoundDrawables draws nothing without bounds, so the intrinsic size is set first.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        etPassword.setCompoundDrawables(drawable, null, null, null);
    }


    @OnClick({R.id.bt_login, R.id.fab_qq, R.id.fab_wechat, R.id.tv_change_type, R.id.tv_forget_password, R.id.tv_get_auth_code, R.id.fab_weibo, R.id.iv_logo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_login:
                // A tap leads to login only when the network check passes and actv_isFastClick
                // returns false; login then uses the mode currently in type.
                if (playNetCheck()) {
                    if (actv_isFastClick()) {
                        return;
                    }
                    login(type);
                }
                break;
            case R.id.fab_weibo:
                // This activity is passed as the PlatformActionListener, so its onComplete,
                // onError and onCancel handle the result for each of the three platforms.
                ThirdPartyUtil.authorize(SinaWeibo.NAME, false, this);
                break;
            case R.id.fab_qq:
                ThirdPartyUtil.authorize(QQ.NAME, false, this);
                break;
            case R.id.fab_wechat:
                ThirdPartyUtil.authorize(Wechat.NAME, false, this);
                break;
            case R.id.tv_change_type:
                // Toggles between the two modes; any value in type other than LOGIN_BY_ACCOUNT
                // switches to account mode.
                changeLoginType(type == LOGIN_BY_ACCOUNT ? LOGIN_BY_PHONE : LOGIN_BY_ACCOUNT);
                break;
            case R.id.tv_get_auth_code:
                sendSmsCode();
                break;

            case R.id.tv_forget_password:
                Intent intent = new Intent(this, ForgetPasswordActivity.class);
                intent.putExtra("title", getString(R.string.forgot_password));
                startActivity(intent);
                break;
        }
    }

    /**
     * 网络是否可用
     */
    private boolean playNetCheck() {
        int netState = getNetState();
        // Only the two state codes 111115 and 111116 from getNetState count as usable. Any other
        // value shows the check-network toast and returns false, which blocks the login request.
        if (netState == 111115 || netState == 111116) {
            return true;
        }
        ToastUtils.showT(getApplicationContext(), getString(R.string.checkbet_word));
        return false;
    }

    /**
     * 发送验证码
     */
    private void sendSmsCode() {
        // A code is requested only for a number that StringUtils.isMobile accepts; otherwise a
        // toast asks for a correct number and nothing is sent.
        if (!StringUtils.isMobile(StringUtils.getString(etAccount))) {
            ToastUtils.showT(this, getString(R.string.enter_correct_number));
            return;
        }
        // The get-code button is disabled on subscribe so it can't be tapped again while the
        // request runs. Both failure paths, an unsuccessful response and a thrown error, re-enable
        // it, and after a success the countdown keeps it disabled until the finish listener runs.
        doHttp(UserServices.class)
                .smsCode(StringUtils.getString(etAccount))
                .doOnSubscribe(k -> tvGetAuthCode.setEnabled(false))
                .compose(IoMainTransformer.create(this))
                .subscribe(model -> {
                    if (model.isSuccess()) {
                        ToastUtils.showT(this, getString(R.string.success_verification_code));
                        //获取验证码，倒计时60秒
                        mCodeCountDownTimer = new CountDownTimerUtils(60 * 1000, 1000)
                                .setOnTickListener(l -> {
                                    // Clearing the bindings sets tvGetAuthCode to null, so each
                                    // tick checks it before writing the remaining time.
                                    if (tvGetAuthCode != null) {
                                        tvGetAuthCode.setText(String.format(Locale.CHINA, getString(R.string.reacquire_second), l));
                                    }
                                })
                                .setOnFinishListener(() -> {
                                    tvGetAuthCode.setText(getString(R.string.resend));
                                    tvGetAuthCode.setEnabled(true);
                                    tvGetAuthCode.setClickable(true);
                                });
                        mCodeCountDownTimer.start();
                    } else {
                        tvGetAuthCode.setEnabled(true);
                        ToastUtils.showT(LoginActivity.this, model.getMsg());
                    }
                }, k -> tvGetAuthCode.setEnabled(true));
    }

    @Override
    protected void onDestroy() {
        // Stops a running countdown so its listeners no longer touch the views after the activity
        // is gone.
        if (mCodeCountDownTimer != null) mCodeCountDownTimer.cancel();
        mCodeCountDownTimer = null;
        super.onDestroy();
    }

    /**
     * 获取加密密码
     */
    private String getPass() {
        // Encrypts the typed password with AESUtils. If encryption throws, the stack trace is
        // printed and an empty string is returned, and login passes that empty string on as the
        // password argument.
        try {
            return AESUtils.getInstance().encrypt(StringUtils.getString(etPassword));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Validates the input and sends the login request for the given mode. Account mode needs the
     * account to pass isMobile and the password to pass isPwd. Phone mode checks only the number
     * and sends the SMS code as typed. In both modes a TokenBean with code 0 counts as success.
     */
    private void login(final int loginType) {
        if (loginType == LOGIN_BY_ACCOUNT) {
            // The keyboard is hidden before any check, so it closes even when validation then
            // stops the login.
            UIUtils.hideSoftKeyboard(this, etPassword);
            if (!StringUtils.isMobile(StringUtils.getString(etAccount))) {
                ToastUtils.showT(this, getString(R.string.enter_correct_number));
                return;
            }
            if (!StringUtils.isPwd(StringUtils.getString(etPassword))) {
                ToastUtils.showT(this, getString(R.string.password_rule));
                return;
            }
            // loginByP receives the account, the AES-encrypted password from getPass and three
            // fixed string arguments.
            doHttp(LoginServices.class)
                    .loginByP(
                            StringUtils.getString(etAccount),
                            getPass(),
                            "xxxx",
                            "password",
                            "server")
                    .compose(IoMainTransformer.create(this))
                    .subscribe(new Observer<TokenBean>() {
                        @Override
                        public void onError(Throwable e) {
                            Log.e("loginstatus", "onError");
                            // status holds its initial failure text unless an earlier response
                            // replaced it, so a failed request shows that text.
                            ToastUtils.showT(LoginActivity.this, status);
                        }

                        @Override
                        public void onComplete() {
                            // The toast appears only when onNext did not log the user in; after a
                            // non-zero code, status holds the message returned by the server.
                            if (!UserHelper.isLogin()) {
                                Log.e("loginstatus", "onComplete");
                                ToastUtils.showT(LoginActivity.this, status);
                            }
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(TokenBean tokenBean) {
                            // The server message is kept so that onComplete can show it when the
                            // code is not 0.
                            status = tokenBean.getMsg();
                            if (tokenBean != null && tokenBean.getCode() == 0) {
                                Log.e("loginstatus", "登录成功，返回状态是" + status);
                                // The token is stored first; getUserInfo then loads the profile
                                // and closes the screen.
                                UserHelper.loginIn(tokenBean);
                                getUserInfo();
                                return;
                            } else {
                                Log.e("loginstatus", "登录失败，返回状态是" + status);
                            }
                        }

                    });
        } else {
            // 验证码登录
            if (!StringUtils.isMobile(StringUtils.getString(etAccount))) {
                ToastUtils.showT(this, getString(R.string.enter_correct_number));
                return;
            }
            // Phone mode sends the number and the typed code together with fixed strings; its
            // error text is a fixed resource rather than the server message.
            doHttp(LoginServices.class).login(
                    "v3d-video",
                    StringUtils.getString(etAccount),
                    StringUtils.getString(etPassword),
                    "mobile",
                    "server")
                    .compose(IoMainTransformer.create(this))
                    .subscribe(new Observer<TokenBean>() {
                        @Override
                        public void onError(Throwable e) {
                            // Any request error is reported with the same wrong-code message used
                            // after a non-zero code.
                            ToastUtils.showT(LoginActivity.this, getString(R.string.erroe_verification_code));
                            Log.e("验证码测试", "onError");
                        }

                        @Override
                        public void onComplete() {
                            if (!UserHelper.isLogin()) {
                                ToastUtils.showT(LoginActivity.this, getString(R.string.erroe_verification_code));
                                Log.e("验证码测试", "onComplete");
                            }
                        }

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(TokenBean tokenBean) {
                            // A non-zero code leaves isLogin false, so onComplete shows the error
                            // toast once.
                            if (tokenBean != null && tokenBean.getCode() == 0) {
                                UserHelper.loginIn(tokenBean);
                                getUserInfo();
                                return;
                            } else {
                                Log.e("验证码测试", "onNext");
                            }
                        }
                    });
        }
    }


    /**
     * udid跟手机进行绑定
     */
    private void bindUdidOpInStall() {
        // Called from getUserInfo after login. It sends the value 1 and the Android ID; the
        // response is only logged and errors are only printed, so a failed bind leaves the login
        // unaffected.
        doHttp(UserServices.class).bindUdid(1, getAndroidID())
                .compose(IoMainTransformer.create())
                .subscribe(k -> {
                    Log.e("bindUdidOpInStall", "getAndroidID---" + getAndroidID());
                }, Throwable::printStackTrace);
    }

    /**
     * 阿里推送绑定
     */
    private void bindAliPushUserId() {
        Log.e("aliyun成功", "bindAliPushDviceId111阿里云ID是登录--" + pushServiceID);
        // Sends the push device id captured in init, together with the fixed platform string
        // Android; the returned data is logged only when the response succeeds.
        doHttp(UserServices.class).bindAliPushUserId(pushServiceID,"Android")
                .compose(IoMainTransformer.create())
                .subscribe(model -> {
                    if (model.isSuccess()) {
                        Log.e("bindAliPushUserId111", "阿里云推送绑定结果" + model.getData());
                    }
                }, Throwable::printStackTrace);
    }

    //----------------------------------------------------------------------------------------------
    // 用户信息
    //----------------------------------------------------------------------------------------------
    public void getUserInfo() {
        // Stores the profile data, then posts an empty TokenBean on the default EventBus, starts
        // both binding requests and finishes the activity. On error only the stack trace is
        // printed and the screen stays open.
        doHttp(UserServices.class)
                .userInfo()
                .compose(IoMainTransformer.create(this))
                .subscribe(k -> {
                    UserHelper.setUserBean(k.getData());
                    // 发送登录事件
                    EventBus.getDefault().post(new TokenBean());
                    bindUdidOpInStall();
                    bindAliPushUserId();
                    finish();
                }, Throwable::printStackTrace);
    }

    /**
     * Sends the openid, unionid, nickname, headimgurl and sex values from the authorized user map,
     * each passed through StringUtils.requireNonNull, with a fixed final argument. The response
     * goes straight to UserHelper.loginIn and then getUserInfo runs; errors are only printed.
     */
    private void wxLogin(HashMap<String, Object> data) {
        doHttp(LoginServices.class)
                .login(
                        StringUtils.requireNonNull(data.get("openid")),
                        StringUtils.requireNonNull(data.get("unionid")),
                        StringUtils.requireNonNull(data.get("nickname")),
                        StringUtils.requireNonNull(data.get("headimgurl")),
                        StringUtils.requireNonNull(data.get("sex")),
                        "YOUR_WECHAT_APP_ID")
                .compose(IoMainTransformer.create(this))
                .subscribe(k -> {
                    UserHelper.loginIn(k);
                    getUserInfo();
                }, Throwable::printStackTrace);
    }

    //----------------------------------------------------------------------------------------------
    // 第三方授权
    //----------------------------------------------------------------------------------------------

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // The map from every platform goes to wxLogin, and the success toast is shown before the
        // server login has returned.
        wxLogin(hashMap);
        ToastUtils.showT(this, getString(R.string.authorization_success));

    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // The throwable's message is appended directly to the failure text.
        ToastUtils.showT(this, getString(R.string.authorization_failure) + throwable.getMessage());

    }

    @Override
    public void onCancel(Platform platform, int i) {
        ToastUtils.showT(this, getString(R.string.authorized_exit));
    }

}
