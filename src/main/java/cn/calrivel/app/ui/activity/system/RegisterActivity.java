/*
 * Registers a new account by phone number, SMS code and password, then signs the user in. init
 * reads the push device id and enables the register button only while the account, password and
 * code fields all hold text. Tapping the code link validates the number and requests an SMS,
 * starting a 60-second countdown on success. Tapping register checks the number and password rules
 * and posts a RegBody. A successful registration chains into login, then a user-info fetch, which
 * stores the user, posts a TokenBean event, binds the device and push ids and opens the main
 * screen.
 */
package cn.calrivel.app.ui.activity.system;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.calrivel.app.R;
import cn.calrivel.app.api.LoginServices;
import cn.calrivel.app.api.UserServices;
import cn.calrivel.app.bean.RegBody;
import cn.calrivel.app.bean.TokenBean;
import cn.calrivel.app.http.IoMainTransformer;
import cn.calrivel.app.ui.activity.BaseActivity;
import cn.calrivel.app.ui.activity.MainActivity;
import cn.calrivel.app.ui.activity.PrivacyActivity;
import cn.calrivel.app.ui.activity.TermsActivity;
import cn.calrivel.app.utils.AESUtils;
import cn.calrivel.app.utils.CountDownTimerUtils;
import cn.calrivel.app.utils.StringUtils;
import cn.calrivel.app.utils.ToastUtils;
import cn.calrivel.app.utils.UserHelper;
import cn.calrivel.app.utils.ui.UIUtils;
import cn.calrivel.app.widget.ClearEditText;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class RegisterActivity extends BaseActivity {


    @BindView(R.id.et_account)
    ClearEditText etAccount;
    @BindView(R.id.et_auth)
    EditText etAuth;
    @BindView(R.id.tv_get_auth_code)
    TextView tvGetAuthCode;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.bt_register)
    Button btRegister;


    /**
     * Created only after an SMS code is sent; onDestroy cancels and releases it so ticks stop
     * updating a destroyed screen.
     */
    private CountDownTimerUtils mCodeCountDownTimer;

    /**
     * Time of the last accepted register tap, compared against TIME_INTERVAL.
     */
    private long mLastClickTime = 0;
    public static final long TIME_INTERVAL = 1000L;

    Uri uri = Uri.parse("https://www.vendor.example/agree.html");

    /**
     * Filled in init and later sent as-is by bindAliPushUserId.
     */
    private String pushServiceID = null;

    @Override
    protected int provideRootLayout() {
        return R.layout.activity_register;
    }


    @Override
    protected void init() {
        pushServiceID = PushServiceFactory.getCloudPushService().getDeviceId();
        // combineLatest waits for one emission from each field, then re-evaluates on each change,
        // so the button turns on only when all three are non-empty.
        Observable.combineLatest(RxTextView.textChanges(etAccount), RxTextView.textChanges(etPassword), RxTextView.textChanges(etAuth), (charSequence, charSequence2, charSequence3) -> !StringUtils.isEmpty(charSequence) && !StringUtils.isEmpty(charSequence2) && !StringUtils.isEmpty(charSequence3)).compose(bindToLifecycle()).subscribe(b -> {
            btRegister.setEnabled(b);
        });
        setTitle(getString(R.string.register_with_phone));

    }

    @OnClick({R.id.tv_get_auth_code, R.id.bt_register, R.id.tv_agreement, R.id.tv_privacy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_get_auth_code:
                UIUtils.hideSoftKeyboard(this, etPassword);
                if (!StringUtils.isMobile(StringUtils.getString(etAccount))) {
                    ToastUtils.showT(this, getString(R.string.enter_correct_number));
                    return;
                }
                sendSmsCode();
                break;
            case R.id.bt_register:
                // e.g. taps at 10,000 ms and 10,800 ms: the gap of 800 is at most 1000, so the
                // second tap returns. A tap at 11,200 ms is 1,200 past the stored 10,000 and
                // proceeds, because only accepted taps update mLastClickTime.
                long now = System.currentTimeMillis();
                if (now - mLastClickTime <= TIME_INTERVAL) {
                    return;
                }
                // Stored before validation, so a tap rejected by the number or password checks
                // still blocks another tap for one second.
                mLastClickTime = now;
                UIUtils.hideSoftKeyboard(this, etPassword);
                if (!StringUtils.isMobile(StringUtils.getString(etAccount))) {
                    ToastUtils.showT(this, getString(R.string.enter_correct_number));
                    return;
                }
                if (!StringUtils.isPwd(StringUtils.getString(etPassword))) {
                    ToastUtils.showT(this, getString(R.string.password_rule));
                    return;
                }
                register();
                break;
            case R.id.tv_agreement:
                startActivity(new Intent(this, TermsActivity.class));

                break;
            case R.id.tv_privacy:
                startActivity(new Intent(this, PrivacyActivity.class));

                break;
        }
    }


    private void sendSmsCode() {
        // doOnSubscribe disables the link as the request starts, so no second request can be fired
        // while one is pending. Each failure path re-enables the link, while success leaves it
        // disabled until the countdown finishes.
        doHttp(UserServices.class).smsCode(StringUtils.getString(etAccount)).doOnSubscribe(disposable -> tvGetAuthCode.setEnabled(false)).compose(IoMainTransformer.create(this)).subscribe(model -> {
            if (model.isSuccess()) {
                ToastUtils.showT(this, getString(R.string.success_verification_code));
                // Runs 60,000 ms in total and ticks every 1,000 ms; each tick's value l is
                // formatted into the reacquire label.
                mCodeCountDownTimer = new CountDownTimerUtils(60 * 1000, 1000).setOnTickListener(l -> {
                    // Guards against the view field having been cleared while ticks are still
                    // arriving.
                    if (tvGetAuthCode != null) {
                        tvGetAuthCode.setText(String.format(Locale.CHINA, getString(R.string.reacquire_second), l));
                    }
                }).setOnFinishListener(() -> {
                    // Restores the label and makes the link usable again once the full minute has
                    // elapsed.
                    tvGetAuthCode.setText(getString(R.string.resend));
                    tvGetAuthCode.setEnabled(true);
                    tvGetAuthCode.setClickable(true);

                });
                mCodeCountDownTimer.start();
            } else {
                tvGetAuthCode.setEnabled(true);
                ToastUtils.showT(this, model.getMsg());
            }

        }, throwable -> {
            // A network failure only re-enables the link, and no message is shown.
            tvGetAuthCode.setEnabled(true);


        });

    }

    @Override
    protected void onDestroy() {
        // Cancelled before super.onDestroy so that no tick or finish callback runs after the
        // screen is torn down.
        if (mCodeCountDownTimer != null) {
            mCodeCountDownTimer.cancel();
        }
        mCodeCountDownTimer = null;
        super.onDestroy();
    }

    /**
     * Encrypts the current password field on each call, and returns an empty string if encryption
     * throws.
     */
    private String getPass() {
        try {
            return AESUtils.getInstance().encrypt(StringUtils.getString(etPassword));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private void register() {
        RegBody regBody = new RegBody();
        regBody.setPhone(StringUtils.getString(etAccount));
        regBody.setUsername(StringUtils.getString(etAccount));
        // The same encrypted value fills both password fields of the request body, and the phone
        // number also serves as the username.
        regBody.setPassword(getPass());
        regBody.setNewpassword1(getPass());
        regBody.setSmsCode(StringUtils.getString(etAuth));
        // A failure reply shows a fixed toast text instead of the server message, and network
        // errors are only printed.
        doHttp(UserServices.class).reg(regBody).compose(IoMainTransformer.create(this)).subscribe(model -> {
            if (model.isSuccess()) {
                login();


            } else {
                Toast.makeText(RegisterActivity.this, "注册失败", Toast.LENGTH_SHORT).show();

            }
        }, Throwable::printStackTrace);
    }


    private void bindUdidOpInStall() {
        // Sends the device's Android id with a fixed type value of 1 through the no-argument
        // transformer; the reply is ignored.
        doHttp(UserServices.class).bindUdid(1, getAndroidID()).compose(IoMainTransformer.create()).subscribe(model -> {

        }, Throwable::printStackTrace);


    }

    // 绑定阿里推送
    private void bindAliPushUserId() {
        // Binds the push device id to the signed-in user with platform value "Android". The reply
        // data is cast straight to boolean for logging, so it must be a Boolean.
        Log.e("bindAliPushDviceId111", "阿里云ID是注册--" + pushServiceID);
        doHttp(UserServices.class).bindAliPushUserId(pushServiceID, "Android").compose(IoMainTransformer.create()).subscribe(model -> {

            Log.e("bindAliPushUserId111", "阿里云推送绑定结果" + (boolean) model.getData());
        }, Throwable::printStackTrace);


    }


    AppWakeUpAdapter wakeUpAdapter = new AppWakeUpAdapter() {
        @Override
        public void onWakeUp(AppData appData) {
            String channelCode = appData.getChannel();
            String bindData = appData.getData();
            Toast.makeText(RegisterActivity.this, "统计数据22是" + appData.toString(), Toast.LENGTH_SHORT).show();
            Log.e("onInstall数据", "222--" + appData.toString());

        }
    };

    private void login() {
        // Logs in with the phone number and encrypted password just registered; the fixed extra
        // arguments are passed through unchanged.
        doHttp(LoginServices.class).loginByP(StringUtils.getString(etAccount), getPass(), "xxxx", "password", "server").compose(IoMainTransformer.create(this)).subscribe(bean -> {
            // UserHelper saves the session before the user-info request is made.
            UserHelper.loginIn(bean);
            getUserInfo();
        }, Throwable::printStackTrace);

    }

    public void getUserInfo() {

        // Runs only after a successful login. The user is stored first, then a TokenBean posted on
        // the default EventBus lets subscribers react to the new session. Both binding requests
        // are fired without waiting for them, and then the main screen opens.
        doHttp(UserServices.class).userInfo().compose(IoMainTransformer.create(this)).subscribe(model -> {
            UserHelper.setUserBean(model.getData());
            EventBus.getDefault().post(new TokenBean());
            bindUdidOpInStall();
            bindAliPushUserId();
            startActivity(MainActivity.class);
        }, Throwable::printStackTrace);
    }

}
